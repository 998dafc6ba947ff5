/*
 * Opens CertificateDetailsFragment as a dialog tagged "dialog" on click, but only when the claim
 * model has feedback enabled; otherwise the click does nothing.
 */
package app.certificate.claim;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

    final CertificateClaimFragment fragment;

    ShowDialogClickListener(CertificateClaimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.claimModel.isFeedbackEnabled()) {
            new CertificateDetailsFragment().show(fragment.getActivity().getSupportFragmentManager(), "dialog");
        }
    }
}
