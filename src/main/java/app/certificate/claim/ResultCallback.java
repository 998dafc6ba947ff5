package app.certificate.claim;

import com.selbero.azimov.interfaces.BooleanListener;
import app.strings.AppConfig2;

class ResultCallback implements BooleanListener {

    final CertificateClaimFragment fragment;

    ResultCallback(CertificateClaimFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the outcome on unchanged, null included. When certificates are requested by email,
     * nothing is shown here.
     */
    @Override
    public void onResult(Boolean result) {

        //Result is only displayed if certificates are not requested by email
        if(!AppConfig2.accreditationEmailCertificateRequest()) {
            fragment.showClaimResult(result);
        }
    }
}
