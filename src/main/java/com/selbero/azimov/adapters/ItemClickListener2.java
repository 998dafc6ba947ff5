/*
 * Click listener tied to one SectionQueries item. Each click is forwarded to the owning
 * ActionLinksAdapter's trackTileTap with that adapter's context, the clicked view and the item.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.model.SectionQueries;

class ItemClickListener2 implements View.OnClickListener {
    final ActionLinksAdapter owner;
    final SectionQueries item;

    ItemClickListener2(ActionLinksAdapter actionLinksAdapter, SectionQueries item) {
        this.owner = actionLinksAdapter;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ActionLinksAdapter actionLinksAdapter = this.owner;
        actionLinksAdapter.trackTileTap(actionLinksAdapter.context, view, this.item);
    }
}
