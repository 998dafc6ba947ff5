/*
 * Once the dialog is showing, the positive button's click handling is handed to a
 * PasscodeConfirmListener, which gets this listener (and so the owner fragment, text view and
 * message kept in its fields) plus the dialog.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

class ConfirmShowListener implements DialogInterface.OnShowListener {
    final MultiEventDetailFragment owner;
    final AlertDialog alertDialog;
    final TextView textView;
    final String message;

    ConfirmShowListener(MultiEventDetailFragment owner,
                        AlertDialog alertDialog, TextView textView, String str) {
        this.owner = owner;
        this.alertDialog = alertDialog;
        this.textView = textView;
        this.message = str;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // The button is only reachable after the dialog is shown, hence onShow; a view click
        // listener also skips the dialog's automatic dismiss on press.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new PasscodeConfirmListener(this, dialog));
    }
}
