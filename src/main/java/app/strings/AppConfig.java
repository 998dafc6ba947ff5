package app.strings;

import com.selbero.azimov.Settings;

/**
 * The app's settings under the name that the search, beacon, Gimbal and LinkedIn code use: every accessor
 * of AppConfig2, the Gimbal API key and the LinkedIn consumer key and secret.
 */
public class AppConfig extends AppConfig2 {

    /**
     * The Gimbal API key (AUTH_gimbal_api_key), or null when it is not set.
     */
    public static String gimbalApiKey() {
        return Settings.getString("AUTH_gimbal_api_key");
    }

    /**
     * The LinkedIn application's consumer key (AUTH_linkedin_consumer_key), or null when it is not set.
     */
    public static String linkedinConsumerKey() {
        return Settings.getString("AUTH_linkedin_consumer_key");
    }

    /**
     * The LinkedIn application's consumer secret (AUTH_linkedin_consumer_secret), or null when it is not set.
     */
    public static String linkedinConsumerSecret() {
        return Settings.getString("AUTH_linkedin_consumer_secret");
    }

    /**
     * The id of the external sign-in provider that proxy logins go through (AUTH_proxy_provider_id),
     * "proxy" when it is not set.
     */
    public static String getAttendeeDbName() {
        return Settings.getStringOrDefault("AUTH_proxy_provider_id", "proxy");
    }
}
