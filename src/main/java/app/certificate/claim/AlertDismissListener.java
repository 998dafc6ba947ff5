/*
 * Handles the OK button of ResultDialogRunnable's alert; the click adds nothing to the dialog's
 * own dismissal.
 */
package app.certificate.claim;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {


    final ResultDialogRunnable runnable;

    AlertDismissListener(ResultDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
