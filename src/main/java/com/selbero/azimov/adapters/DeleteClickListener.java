/*
 * Handles a tap by passing the tapped view and the captured item to the owning
 * ActionLinksAdapter's trackTileTap.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.model.SectionQueries;

class DeleteClickListener implements View.OnClickListener {

    final ActionLinksAdapter owner;
    final SectionQueries item;

    DeleteClickListener(ActionLinksAdapter owner, SectionQueries item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the owner at click time, not from a value captured when the
        // listener was built.
        owner.trackTileTap(owner.context, v, item);
    }
}
