/*
 * Receives the result of the authentication request that AuthController builds, and passes it on
 * with that request and the caller's listener to a background task that calls handleAuthResponse.
 */
package app.auth;

import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.SocialNetworkAuthenticator;
import com.selbero.azimov.services.TaskExecutor;

import org.json.JSONObject;

class AuthRequestCallback implements ApiRequest.LegacyObjectCallback {

    final AuthController owner;
    final ApiRequest request;
    final SocialNetworkAuthenticator.AuthCallback listener;

    AuthRequestCallback(AuthController owner, ApiRequest request, SocialNetworkAuthenticator.AuthCallback listener) {
        this.owner = owner;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject response) {
        // Parsing the reply and showing any toast run on the default executor, not on the thread
        // that delivers this callback.
        TaskExecutor.getDefault().execute(new AuthResultRunnable(this, success, response));
    }
}
