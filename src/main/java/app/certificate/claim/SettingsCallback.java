/*
 * Forwards an API request's success flag to the claim fragment's showClaimResult; e.g. a failed
 * request passes false.
 */
package app.certificate.claim;

import com.selbero.azimov.services.ApiRequest;

import org.json.JSONObject;

class SettingsCallback implements ApiRequest.LegacyObjectCallback {

    final CertificateClaimFragment fragment;

    SettingsCallback(CertificateClaimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject object) {
        fragment.showClaimResult(success);
    }
}
