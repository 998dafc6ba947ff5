package app.auth;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import com.selbero.azimov.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthJsonParser {

    private static final String TAG = "i";

    /**
     * Creates the JSON body of an authentication request
     * @param userId            The user id field
     * @param password          The password
     * @return                  The JSON object for the request
     */
    public JSONObject createAuthRequestJson(String userId, String password) {
        // On JSONException the error is logged and the object is returned as built so far.
        JSONObject json = new JSONObject();
        try {
            json.put("username", userId);
            json.put("password", password);
        } catch (JSONException ex) {
            Logger.error(TAG, "createAuthRequestJson: " + ex.getMessage());
        }
        return json;
    }

    /**
     * Parses the authentication response
     * @param jsonObject        The JSON object to parse
     * @return                  A parsed authentication response
     */
    public AuthResponse parseAuthResponse(JSONObject jsonObject) {
        // Returns null for null input or a parse failure, so callers must handle null.
        AuthResponse response = null;
        try {
            if (jsonObject != null) {
                // Parses via the string form; JSON keys come from the annotations on AuthResponse.
                response = new Gson()
                        .fromJson(jsonObject.toString(), AuthResponse.class);
            }
        } catch (JsonSyntaxException ex) {
            Logger.error(TAG, "parseAuthResponse: " + ex.getMessage());
        }

        return response;
    }
}
