package app.strings.config;

import com.selbero.azimov.Settings;

/**
 * The Instagram client registration of the app: client id, secret and the redirect URL of the
 * sign-in flow. Each is null when it is not set.
 */
public final class InstagramConfig {

    private InstagramConfig() {
    }

    public static String getClientId() {
        return Settings.getString("AUTH_instagram_client_id");
    }

    public static String getClientSecret() {
        return Settings.getString("AUTH_instagram_client_secret");
    }

    public static String getRedirectUrl() {
        return Settings.getString("AUTH_instagram_redirect_url");
    }
}
