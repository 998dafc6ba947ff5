/*
 * Requests new session tokens from the live_authenticate endpoint. The payload carries the stored
 * refresh token and current token for this userAgent, plus the push device token when a push
 * component provides one. A reply without an error message is parsed as JSON and passed to
 * SyncLoginRequest.handleResponse with a no-op listener, and then the IndexListener gets true with
 * status 0. An error handled in onSuccess gives false with status 0. A failed request reaches
 * onResult instead and gives false with the getPriority() value.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import app.appinfo.Product;
import app.push.PushAppComponent;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.IndexListener;
import com.selbero.azimov.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRefreshTokenRequest extends AuthorizedJsonRequest {
    private IndexListener listener;

    public SyncRefreshTokenRequest(Context ctx, IndexListener listener) {
        super(ctx);

        this.listener = listener;
    }

    public static void start(Context ctx, IndexListener listener) {
        SessionManager.dispatch(new SyncRefreshTokenRequest(ctx, listener));
    }

    @Override
    protected void onSuccess(HttpURLConnection conn) throws IOException {
        // An empty error message marks a successful reply; any other value is logged and treated
        // as a failure.
        String errorMessage = getErrorMessage();

        if(TextUtils.isEmpty(errorMessage)) {
            String response = readResponse(conn);

            try {
                JSONObject result = new JSONObject(response);

                new SyncLoginRequest(new NoOpLoginListener(this)).handleResponse(result, userAgent, conn);

                notifyResult(true, 0);
            } catch(JSONException e) {
                Logger.logException("com.selbero.azimov.services.SyncRefreshTokenRequest", "onRead", e);

                notifyResult(false, 0);
            }
        } else {
            try {
                // The error may be a JSON object with a message field or plain text. Either form
                // is logged before false is reported.
                JSONObject obj = new JSONObject(errorMessage);
                String msg = obj.getString("message");

                Logger.log("com.selbero.azimov.services.SyncRefreshTokenRequest", "failed=" + msg);
            } catch(JSONException e) {
                Logger.log("com.selbero.azimov.services.SyncRefreshTokenRequest", "failed=" + errorMessage);
            }

            notifyResult(false, 0);
        }
    }

    @Override
    protected Object buildPayload() throws IOException {
        Map<String, String> params = new HashMap<>(2);

        params.put("refresh", SyncPrefs.getRefreshToken(userAgent));
        params.put("token", SyncPrefs.getTokenForProfile(userAgent));

        PushAppComponent pushComponent = Product.getInstance().getComponent(
                PushAppComponent.class);

        if(pushComponent != null) {
            String deviceToken = pushComponent.getTokenInfo().getValue();

            // Sends the device token under the key the push component supplies, and leaves it out
            // when it is null.
            if(deviceToken != null) {
                params.put(pushComponent.getTokenInfo().getKey(), deviceToken);
            }
        }

        return params;
    }

    @Override
    public String getUrl() {
        return ApiEndpoint.live_authenticate.getUrl();
    }

    @Override
    protected void onResult(boolean success) {
        // Reports only failures here; successful replies are reported from onSuccess.
        if(!success) {
            notifyResult(false, getPriority());
        }
    }

    protected void notifyResult(boolean success, int status) {
        // A null listener is allowed, in which case the result is dropped.
        IndexListener listener = this.listener;
        if(listener != null) {
            listener.onIndexChanged(success, status);
        }
    }
}
