package com.selbero.azimov.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selbero.azimov.model.SectionQueries;
import com.selbero.azimov.util.AppUtil;

/**
 * Does the owner's normal click handling, then also notifies the owner's listener when the detail
 * pane is shown.
 */
class ShareClickListener implements View.OnClickListener {

    final ActionLinksAdapter owner;
    final Context context;
    final SectionQueries item;

    ShareClickListener(ActionLinksAdapter owner, Context context, SectionQueries item) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.trackTileTap(context, v, item);

        // When the detail pane is shown, also notify the listener so it loads the detail frame.
        if(AppUtil.isSlavePaneShown((Activity) owner.activity)) {
            owner.listener.onViewClicked(v);
        }
    }
}
