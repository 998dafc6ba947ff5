// Stand-in for Facebook's GraphRequest under its shrunk name (sign-in host, not rebuilt): a request
// for the signed-in user ("me") or their friends, with its parameters. There is no server, so
// b() (executeAsync) answers on the main thread with no data and a response that says so.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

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
        final GraphResponse response = new GraphResponse("No connection to the graph server for " + graphPath);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (objectCallback != null) {
                objectCallback.onCompleted(null, response);
            }
            if (arrayCallback != null) {
                arrayCallback.a(null, response);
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
