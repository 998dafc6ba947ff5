/*
 * Shows an alert with the outcome of a certificate claim, built on the fragment's activity with a
 * single OK button handled by AlertDismissListener.
 */
package app.certificate.claim;

import android.app.AlertDialog;

import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;

class ResultDialogRunnable implements Runnable {

    final CertificateClaimFragment fragment;
    final Boolean result;

    ResultDialogRunnable(CertificateClaimFragment fragment, Boolean result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        String title;
        String message;

        // A null result counts as failure, so only a true value yields the submitted title and
        // message.
        if (result != null && result) {
            title = SemanticStrings.accreditationCertificateRequestSubmittedAlertTitle();
            message = SemanticStrings.accreditationCertificateRequestSubmittedAlertMessage();
        } else {
            // On failure the title is a fixed literal and the failure alert title string serves as
            // the message.
            title = "Error";
            message = SemanticStrings.accreditationCertificateRequestFailedAlertTitle();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(StringRes.ok, new AlertDismissListener(this));

        builder.create().show();
    }
}
