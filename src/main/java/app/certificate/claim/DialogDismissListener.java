/*
 * Dialog button listener tied to the CertificateClaimFragment passed in, which it keeps in a final
 * field.
 */
package app.certificate.claim;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final CertificateClaimFragment fragment;

    DialogDismissListener(CertificateClaimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
