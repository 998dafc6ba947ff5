/*
 * Runs one of two actions when the visibility switch is clicked, choosing by whether the switch is
 * checked.
 */
package com.selbero.azimov.viewholders;

import android.view.View;

class CheckedSwitchListener implements View.OnClickListener {

    final MakeVisibleViewHolder holder;

    final Runnable onCheckedAction;
    final Runnable onUncheckedAction;

    CheckedSwitchListener(MakeVisibleViewHolder holder, Runnable onCheckedAction, Runnable onUncheckedAction) {
        this.holder = holder;
        this.onCheckedAction = onCheckedAction;
        this.onUncheckedAction = onUncheckedAction;
    }

    @Override
    public void onClick(View v) {
        // A CompoundButton toggles before its click listener runs, so isChecked already gives the
        // state the user just chose.
        if (holder.visibilitySwitch.isChecked()) {
            onCheckedAction.run();
        } else {
            onUncheckedAction.run();
        }
    }
}
