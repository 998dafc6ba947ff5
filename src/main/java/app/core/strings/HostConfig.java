package app.core.strings;

import com.selbero.azimov.Settings;

/**
 * The hosts of the event's own sign-in service, for the {:auth.custom.host:},
 * {:auth.custom.web_host:} and {:auth.custom.web_host_2:} placeholders of URLs; null when not set.
 */
public final class HostConfig {

    private HostConfig() {
    }

    public static String getHost() {
        return Settings.getString("AUTH_custom_host");
    }

    public static String getWebHost() {
        return Settings.getString("AUTH_custom_web_host");
    }

    public static String getWebHost2() {
        return Settings.getString("AUTH_custom_web_host_2");
    }
}
