/*
 * Closes CertificateDetailsFragment's feedback dialog on apply, allowing state loss so it still
 * closes after the activity saved its state.
 */
package app.certificate.claim;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

    final CertificateDetailsFragment fragment;

    ApplyClickListener(CertificateDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
