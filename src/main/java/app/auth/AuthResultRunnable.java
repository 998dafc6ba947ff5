/*
 * Carries one request result from AuthRequestCallback into AuthController.handleAuthResponse. It
 * takes the request and listener from that callback when it runs on the default executor.
 */
package app.auth;

import org.json.JSONObject;

class AuthResultRunnable implements Runnable {

    final AuthRequestCallback owner;

    final boolean success;

    final JSONObject response;

    AuthResultRunnable(AuthRequestCallback owner, boolean success, JSONObject response) {
        this.owner = owner;
        this.success = success;
        this.response = response;
    }

    @Override
    public void run() {
        owner.owner.handleAuthResponse(owner.request, success, response, owner.listener);
    }
}
