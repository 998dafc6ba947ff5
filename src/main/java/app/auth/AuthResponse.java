package app.auth;

import c.h.c.a.c_2;

public class AuthResponse {

    /**
     * error_code 0 together with a data block is what handleAuthResponse treats as success.
     */
    @c_2("error_code")
    private int errorCode;

    @c_2("msg")
    private String message;

    @c_2("request_id")
    private String requestId;

    @c_2("data")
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

        /**
         * These two values are passed to the auth listener on success.
         */
        @c_2("sso_token")
        private String ssoToken;

        @c_2("sso_id")
        private String ssoId;

        public String getSsoId() {
            return ssoId;
        }

        public String getSsoToken() {
            return ssoToken;
        }
    }
}
