/*
 * Delivers the final login outcome to the caller's AuthCallback. AuthController posts it through
 * runOnMainThread.
 */
package app.auth;

import com.selbero.azimov.services.SocialNetworkAuthenticator;

class CallbackRunnable implements Runnable {

    final AuthController owner;
    final SocialNetworkAuthenticator.AuthCallback listener;
    final boolean success;
    final String ssoId;
    final String ssoToken;

    CallbackRunnable(AuthController owner, SocialNetworkAuthenticator.AuthCallback listener, boolean success, String ssoId, String ssoToken) {
        this.owner = owner;
        this.listener = listener;
        this.success = success;
        this.ssoId = ssoId;
        this.ssoToken = ssoToken;
    }

    @Override
    public void run() {
        // On failure ssoId and ssoToken are null, because both the response handler and the
        // sign-in error path set them only on success.
        listener.onAuthResult(success, ssoId, ssoToken);
    }
}
