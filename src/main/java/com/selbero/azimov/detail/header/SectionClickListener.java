/*
 * Click handler for rows in an ActionSection's tag list. It takes the item ViewTags attached to
 * the tapped view and opens it through ViewActions.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.ViewActions;

class SectionClickListener
        implements android.view.View.OnClickListener {
    final ActionSection section;

    SectionClickListener(ActionSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        ViewActions.open(ViewTags.getItem(v));
    }
}
