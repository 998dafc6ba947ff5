/*
 * Gson model of the authentication response body. AuthController counts a login as successful only
 * when the error code is 0 and the data block is present; the data block holds the SSO id and
 * token.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("msg")
    private String message;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("data")
    private AuthData data;

    public AuthData getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The data parsing for the authentication component of the response
     */
    public static class AuthData {

        @SerializedName("sso_token")
        private String ssoToken;

        @SerializedName("sso_id")
        private String ssoId;

        public String getSsoId() {
            return ssoId;
        }

        public String getSsoToken() {
            return ssoToken;
        }
    }
}
