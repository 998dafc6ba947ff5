package com.selbero.azimov.view;

import android.view.View;

/**
 * Hands a tap on a settings row to the listener the row was given; the row's switch only shows
 * the state that the listener sets.
 */
class SettingsItemClickListener implements View.OnClickListener {
    final SettingsItemView owner;

    SettingsItemClickListener(SettingsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}
