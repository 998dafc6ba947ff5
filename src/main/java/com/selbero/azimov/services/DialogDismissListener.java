/*
 * Click handler for a dialog button that dismisses the dialog and then reports a null result,
 * rather than true or false, to the callback.
 */
package com.selbero.azimov.services;

import android.app.AlertDialog;
import android.view.View;

import com.selbero.azimov.interfaces.BooleanListener;

final class DialogDismissListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BooleanListener callback;

    DialogDismissListener(AlertDialog d, BooleanListener owner) {
        dialog = d;
        callback = owner;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        callback.onResult(null);
    }
}
