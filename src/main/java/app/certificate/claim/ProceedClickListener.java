/*
 * Handles the proceed button of the claim screen. It starts a feedback sync reporting to the
 * fragment's callback and, when certificates are requested by email, then submits the claim with
 * the stored argument. If overall feedback is required, both steps need every required answer
 * first; otherwise an info dialog appears instead.
 */
package app.certificate.claim;

import android.view.View;

import app.strings.AppConfig2;

import com.selbero.azimov.services.FeedbackSync;

class ProceedClickListener implements View.OnClickListener {

    final CertificateClaimFragment fragment;
    final String argument;

    ProceedClickListener(CertificateClaimFragment fragment, String argument) {
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig2.accreditationOverallFeedbackRequired()) {
            if (fragment.claimModel.hasAllRequiredAnswers()) {
                FeedbackSync.getInstance().sync(fragment.callback);

                if (AppConfig2.accreditationEmailCertificateRequest()) {
                    fragment.submitClaim(argument);
                }
            } else {
                fragment.showInfoDialog();
            }
        } else {
            FeedbackSync.getInstance().sync(fragment.callback);

            if (AppConfig2.accreditationEmailCertificateRequest()) {
                fragment.submitClaim(argument);
            }
        }
    }
}
