// Stand-in for Facebook's GraphRequest under its shrunk name (sign-in host, not rebuilt): a request
// for the signed-in user ("me") or their friends, with its parameters. b() (executeAsync) asks the
// stand-in graph host (B.getGraphUrl) with the token and answers on the main thread with the object
// ("me") or the "data" array ("me/friends"); with no graph host, or when the host refuses, it
// answers with no data and a response that says why.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds "me" and "me/friends" requests, sends them to the configured graph host with the token
 * and parameters, and delivers the parsed answer or error to whichever callback was supplied.
 */
public final class J extends GraphRequest {

    /** GraphJSONArrayCallback */
    public interface c_2 {
        void a(JSONArray objects, N response);
    }

    private final b_2 accessToken;
    private final String graphPath;
    private final GraphJSONObjectCallback objectCallback;
    private final c_2 arrayCallback;
    private Bundle parameters = new Bundle();

    private J(b_2 accessToken, String graphPath, GraphJSONObjectCallback objectCallback, c_2 arrayCallback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    /** newMeRequest */
    public static J a(b_2 accessToken, GraphJSONObjectCallback callback) {
        return new J(accessToken, "me", callback, null);
    }

    /** newMyFriendsRequest */
    public static J a(b_2 accessToken, c_2 callback) {
        return new J(accessToken, "me/friends", null, callback);
    }

    /** setParameters */
    public void a(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
    }

    /** executeAsync */
    public void b() {
        JSONObject answer = null;
        String error = null;
        String host = B.getApplicationContext() == null ? null : B.getGraphUrl(B.getApplicationContext());
        if (host == null || accessToken == null) {
            error = "No connection to the graph server for " + graphPath;
        } else {
            try {
                Uri.Builder url = Uri.parse(host + graphPath).buildUpon()
                        .appendQueryParameter("access_token", accessToken.getToken());
                for (String key : parameters.keySet()) {
                    url.appendQueryParameter(key, String.valueOf(parameters.get(key)));
                }
                // The connection opens and is read on the thread that calls b(); only the
                // callbacks are posted to the main looper. Facebook's executeAsync runs the
                // request on a background task and does not block its caller.
                HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
                try {
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    if (in != null) {
                        in.close();
                    }
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    if (status < 400) {
                        answer = json;
                    } else {
                        error = json.optString("message", "graph error " + status);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JSONException e) {
                error = e.toString();
            }
        }
        final GraphResponse response = new GraphResponse(error);
        final JSONObject object = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (objectCallback != null) {
                objectCallback.onCompleted(object, response);
            }
            if (arrayCallback != null) {
                arrayCallback.a(object == null ? null : object.optJSONArray("data"), response);
            }
        });
    }

    public b_2 getAccessToken() {
        return accessToken;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return new Bundle(parameters);
    }
}
