/*
 * Toggles the favorite state of the attendee captured at construction, whichever view was clicked.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.model.Attendee;

final class DetailClickListener implements View.OnClickListener {

    DetailClickListener(Attendee item) {
        this.item = item;
    }

    final Attendee item;

    @Override
    public void onClick(View v) {
      Attendee.toggleFavorite(item.getIdentifier());
    }
}
