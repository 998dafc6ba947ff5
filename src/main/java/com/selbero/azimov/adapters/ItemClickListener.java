/*
 * Handles a tap on a list item by handing the captured context, the tapped view and its
 * SectionQueries item to the owning ActionLinksAdapter's trackTileTap.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.view.View;

import com.selbero.azimov.model.SectionQueries;

class ItemClickListener implements View.OnClickListener {

    final ActionLinksAdapter owner;
    final Context context;
    final SectionQueries item;

    ItemClickListener(ActionLinksAdapter owner, Context context, SectionQueries item) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.trackTileTap(context, v, item);
    }
}
