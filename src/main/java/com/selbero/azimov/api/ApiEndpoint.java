/*
 * Central catalogue of server endpoints. Each constant pairs a Settings key that can override its
 * whole URL with a path relative to the base URL, and carries an auth-token flag, a secure flag
 * and an optional Settings key that can switch it off. getUrl builds the final URL from the
 * override, or from the base plus the path. It then substitutes the pid, appends any postfix
 * stored through setUrlPostfix and, when configured, adds a lang query parameter. The is_live_api
 * setting chooses the production or the development base prefix.
 */
package com.selbero.azimov.api;

import android.text.TextUtils;

import app.strings.AppConfig2;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.AppConfig;

import java.util.Locale;

/**
 * Constants built with the two-argument form need an auth token, are not secure and cannot be
 * switched off. A {:pid:} placeholder in a path is replaced on each getUrl call.
 */
public enum ApiEndpoint {
    favorite_sync("API_url_favorite_sync", "v1/favorite/sync/", true, false, "CONFIG_has_favorite_sync"),
    add_identity("API_url_live-add-identity", "v1/live/add-identity/"),
    message_email("API_url_message_email", "v1/message/email/"),
    message_sync("API_url_message_sync", "v1/message/sync/"),
    note_sync("API_url_note_sync", "v1/note/sync/", true, false, "CONFIG_has_note_sync"),
    poll_sync("API_url_poll_sync", "v1/poll/sync/"),
    profile_update("API_url_profile_update", "v1/profile/update/"),
    profile_get_categories("API_url_profile_get-categories", "v1/profile/get-categories/"),
    radar_join("API_url_radar_join", "v1/radar/join/"),
    radar_leave("API_url_radar_leave", "v1/radar/leave/"),
    radar_details("API_url_radar_details", "v1/radar/details/"),
    session_info("API_url_session_info", "v1/session/info/", false),
    stream_sync("API_url_stream_sync", "v1/stream/sync/"),
    friend_share("API_url_friend_share", "v1/friend/share/", true, false, "CONFIG_enable_share_my_schedule"),
    feedback_sync("API_url_feedback_sync", "v2/feedback/sync/", true, false, "CONFIG_has_feedback_sync"),
    attendee_list_get_updates("API_url_attendee_list_get_updates", "v1/attendee-list/get-updates"),
    live_authenticate("API_url_live_authenticate", "v1/live/authenticate/", false, false, "CONFIG_has_live_authenticate"),
    logout("API_url_logout", "v1/live/logout/"),
    create_account("API_url_create_account", "v1/live/create-account/", false),
    action_get_sections("API_url_action_get_sections", "v1/action/get-sections/"),
    action_get_rank("API_url_action_get_rank", "v1/action/get-rank/"),
    action_leaderboard("API_url_action_leaderboard", "v1/action/leaderboard/"),
    action_add_actions("API_url_action_add_actions", "v1s/action/add-actions/", true, true, null),
    lead_sync("API_lead_sync", "v1/lead/sync/"),
    lead_data("API_lead_data", "v1s/profile/get-private-data/", true, true, null),
    attendee_data("API_attendee_data", "v1/profile/get-data/"),
    attendee_matches("API_attendee_matches", "v1/profile/matches/attendee/"),
    /**
     * Reads the same override key as attendee_matches, so one Settings override redirects both
     * endpoints.
     */
    matches("API_attendee_matches", "v2/profile/matches/"),
    activate_badge("API_url_activate_badge", "v1/custom/client-link-badge-check/"),
    confirm_badge_activation("API_url_confirm_badge_activation", "v1/custom/client-link-badge/"),
    database_content("API_url_db_content", "v1/admin/product/database/get-updates/"),
    /**
     * The four psn_ constants share one path and differ only in their override key and in any
     * postfix set on each constant.
     */
    psn_messages("API_psn_message", "v2/streams/{:pid:}/messages/", true),
    psn_messages_next("API_psn_message_next", "v2/streams/{:pid:}/messages/", true),
    psn_message_detail("API_psn_message_detail", "v2/streams/{:pid:}/messages/", true),
    psn_message_like("API_psn_message_like", "v2/streams/{:pid:}/messages/", true),
    info_cluster_guides("API_info_cluster_guides", "v1/admin/info/cluster/guides/", false),
    sessions_with_polls("API_url_sessions_with_polls", "v1/poll/object/"),
    magic_link("API_url_magic_link", "v3/events/{:pid:}/request-magic-link/", false),
    conversational_bot("API_url_conversational_bot", "v4/conversational-bot/schedule/{:pid:}/query", true);

    /**
     * overrideUrl holds the name of a Settings key, not a URL. APIEndpoint is the relative path
     * appended to the base URL.
     */
    private String overrideUrl, APIEndpoint;
    /**
     * Settings key read by isEnabled. When it is null or empty, the endpoint cannot be switched
     * off.
     */
    private String enableKey;
    private final boolean needsAuthToken;
    /**
     * Only exposed through isSecure; getUrl does not read it.
     */
    private final boolean secure;
    // appended to the end of the endpoint URL, always ending with "/"
    private String postFix = "";

    /**
     * Settings keys for the production, live and development URL prefixes. Each getter below
     * supplies its own default when the key has no value.
     */
    private static final String URL_PREFIX_SECURE = "API_url_prefix_secure";
    private static final String LIVE_URL_PREFIX_SECURE = "API_live_url_prefix_secure";
    private static final String URL_DEV_PREFIX_SECURE = "API_url_dev_prefix_secure";

    /**
     * Defaults to needing an auth token, not secure and no enable key.
     */
    ApiEndpoint(String overrideUrl, String APIEndpoint) {
        this(overrideUrl, APIEndpoint, true);
    }

    ApiEndpoint(String overrideUrl, String APIEndpoint, boolean needsAuthToken) {
        this(overrideUrl, APIEndpoint, needsAuthToken, false, null);
    }

    ApiEndpoint(String overrideUrl, String APIEndpoint, boolean needsAuthToken, boolean secure, String enableKey) {
        this.overrideUrl = overrideUrl;
        this.APIEndpoint = APIEndpoint;
        this.needsAuthToken = needsAuthToken;
        this.enableKey = enableKey;
        this.secure = secure;
    }

    /**
     * The secure argument is not used; the result is the same as getBaseUrl().
     */
    @Deprecated
    public static String getBaseUrl(boolean secure) {
        return getBaseUrl();
    }

    public String getUrl() {
        return getUrl(AppConfig.getPid());
    }

    /**
     * An endpoint without an enableKey is always enabled. Otherwise the setting decides, with true
     * passed as the fallback, so a missing value leaves the endpoint on.
     */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(enableKey) ? Settings.getBoolean(enableKey, true) : true;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean needsAuthToken() {
        return needsAuthToken;
    }

    /**
     * The postfix is stored on the enum constant, which is one shared instance, so it affects
     * every later getUrl call on this endpoint until it is replaced. A missing trailing slash is
     * added, so "123" becomes "123/". The string must be non-empty because its last character is
     * read.
     */
    public void setUrlPostfix(String string) {
        if(string.charAt(string.length() - 1) != '/'){
            string += "/";
        }
        postFix = string;
    }

    public static String getBaseUrl() {
        // is_live_api falls back to true, so the production prefix is used unless the setting is
        // explicitly false.
        if (Settings.getBoolean("is_live_api", true)) {
            return getProdBaseUrl();
        }
        return getDevBaseUrl();
    }

    private static String getDevBaseUrl() {
        return Settings.getStringOrDefault(URL_DEV_PREFIX_SECURE, "https://staging-webservice.apphost.example/");
    }

    private static String getProdBaseUrl() {

        String url = Settings.getStringOrDefault(URL_PREFIX_SECURE, "https://webservice.apphost.example/");
        // fix base url if it's missing "/" at the end
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public static String getBaseLiveUrl() {
        // String.replace swaps every occurrence of webservice in the base URL for live. This
        // derived value is used only when the live prefix setting has no value.
        String liveEndpoint = getBaseUrl().replace("webservice", "live");
        return Settings.getStringOrDefault(LIVE_URL_PREFIX_SECURE, liveEndpoint);
    }

    public String getUrl(String pid) {
        // check if the endpoint is overridden
        String rawOverride = Settings.getString(overrideUrl);
        // An override replaces base plus path entirely and still gets {:pid:} substitution. The
        // postfix is added after substitution, so a placeholder inside the postfix stays literal.
        String base = replacePid(TextUtils.isEmpty(rawOverride) ? this.getEndpointUrl() : rawOverride, pid);
        String endpoint = base + postFix;
        // Example: psn_messages with pid 42 and postfix "9/" gives the base plus
        // v2/streams/42/messages/9/, followed by ?lang=en. If the URL already holds a query,
        // &lang=en is used instead. The language comes from the default locale.
        if (!TextUtils.isEmpty(endpoint) && AppConfig2.apiAppendLang()) {
            String lang = Locale.getDefault().getLanguage();
            endpoint = appendQuery(endpoint) + "lang=" + lang;
        }
        
        return endpoint;
    }

    private String appendQuery(String url) {
        // Picks the separator so that a URL which already has a query gets & instead of a second
        // ?.
        return url.contains("?") ? url + "&" : url + "?";
    }

    private String replacePid(String endpoint, String pid) {
        // Replaces every occurrence of the placeholder. A null pid makes String.replace throw
        // NullPointerException.
        return endpoint.replace("{:pid:}", pid) ;
    }

    private String getEndpointUrl() {
        return getBaseUrl() + this.APIEndpoint;
    }
}
