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

    /**
     * The address the Instagram API requests go to, ending in '/' (API_instagram_url_prefix).
     */
    public static String getApiUrl() {
        return Settings.getStringOrDefault("API_instagram_url_prefix", "https://api.instagram.com/");
    }

    public static String getRedirectUrl() {
        return Settings.getString("AUTH_instagram_redirect_url");
    }
}
