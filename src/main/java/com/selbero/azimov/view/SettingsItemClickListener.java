package com.selbero.azimov.view;

import android.view.View;

/**
 * Hands a tap on a settings row to its switch and to the listener the row was given.
 */
class SettingsItemClickListener implements View.OnClickListener {
    final SettingsItemView owner;

    SettingsItemClickListener(SettingsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // the tap turns the switch first: a checked-change listener hears it, and a click listener
        // reads the state that the user asked for
        if (owner.switchView.isEnabled()) {
            owner.switchView.toggle();
        }
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}
