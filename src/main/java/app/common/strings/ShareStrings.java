package app.common.strings;

import com.selbero.azimov.Settings;

/**
 * The texts of the tell-a-friend share; empty when the event sets none, so the default text of
 * the app is used.
 */
public final class ShareStrings {

    private ShareStrings() {
    }

    public static String shareText() { return Settings.getStringOrDefault("info_share_text", ""); }

    public static String shareTwitterText() { return Settings.getStringOrDefault("info_share_twitter_text", ""); }

    public static String shareSubject() { return Settings.getStringOrDefault("info_share_subject", ""); }
}
