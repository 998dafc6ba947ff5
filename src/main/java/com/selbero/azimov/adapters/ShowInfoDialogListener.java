/*
 * Shows a modal alert with the action-links-disabled title and message from SemanticStrings, plus
 * a single close button with no click handler.
 */
package com.selbero.azimov.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.strings.SemanticStrings;
import com.selbero.azimov.StringRes;

class ShowInfoDialogListener implements View.OnClickListener {

    final ActionLinksAdapter owner;
    final Context context;

    ShowInfoDialogListener(ActionLinksAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every tap from the captured context. That context must be able
        // to host a dialog window, as an Activity can.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setTitle(SemanticStrings.actionLinksDisabledTitle())
            .setMessage(SemanticStrings.actionLinksDisabledMessage())
            .setPositiveButton(StringRes.close, null)
            .create();

        alertDialog.show();
    }
}
