/*
 * Toggles the favorite state of the captured attendee on click, but only when that attendee has a
 * serial; otherwise the click does nothing.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.model.Attendee;

class ItemClickListener4 implements View.OnClickListener {
    final MessageCursorAdapter owner;
    final Attendee item;

    ItemClickListener4(MessageCursorAdapter owner, Attendee item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.hasSerial()) {
            Attendee.toggleFavorite(item.getIdentifier());
        }
    }
}
