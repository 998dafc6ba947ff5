package app.strings;

import com.selbero.azimov.Settings;

/**
 * Settings of the tag-driven features: the Instagram hashtag of the event gallery and how often
 * a shared schedule is synced with friends.
 */
public final class TagConfig {

    private TagConfig() {
    }

    /**
     * The hashtag (without '#') whose photos the Instagram gallery shows; empty when not set.
     */
    public static String getHashtag() {
        return Settings.getStringOrDefault("CONFIG_instagram_hashtag", "");
    }

    /**
     * The least time between two friend schedule syncs, in seconds.
     */
    public static int getSyncIntervalSeconds() {
        return Settings.getInt("CONFIG_share_my_schedule_sync_interval", 3600);
    }

    /**
     * The ticket tag of the event's registration; empty when registration has no tickets.
     */
    public static String getTag() {
        return Settings.getStringOrDefault("CONFIG_ticket_tag", "");
    }

    /**
     * The ticket value asked for on registration; empty when registration asks for none.
     */
    public static String getValue() {
        return Settings.getStringOrDefault("CONFIG_ticket_value", "");
    }

    /**
     * The address of the ticket schedule (the free spots of the sessions); null when not set.
     */
    public static String scheduleUrl() {
        return Settings.getString("CONFIG_ticket_schedule_url");
    }

    /**
     * The address that profile pictures are uploaded to.
     */
    public static String getUploadUrl() {
        return Settings.getStringOrDefault("CONFIG_image_upload_url", "");
    }
}
