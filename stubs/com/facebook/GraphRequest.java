// Stand-in for Facebook's GraphRequest under its full name (sign-in host, not rebuilt): holds the
// callback type for a request answered with one JSON object; the requests themselves are the
// shrunk J.
package com.facebook;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    GraphRequest() {
    }
}
