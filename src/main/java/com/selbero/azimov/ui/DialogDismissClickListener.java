/*
 * Click handler that dismisses the dialog shown by its owning reminder picker fragment.
 */
package com.selbero.azimov.ui;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ReminderPickerFragment owner;

    DialogDismissClickListener(ReminderPickerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.getDialog().dismiss();
    }
}
