package com.selbero.azimov.view;

import android.view.View;

/**
 * A tap on a settings row flips the row's switch (its checked listener hears the new state), then
 * goes to the listener the row was given, which reads the new state as the one requested.
 */
class SettingsItemClickListener implements View.OnClickListener {
    final SettingsItemView owner;

    SettingsItemClickListener(SettingsItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setChecked(!owner.isChecked());
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }
}
