/*
 * Holds sixteen String constants and one int resource id for the proxy screens; the class cannot
 * be instantiated. The String values are compile-time constants that Java copies into each caller,
 * so a changed value reaches a caller only when that caller is compiled again.
 */
package app.custom;

import com.selbero.azimov.R;

/**
 * Defaults of the proxy settings (the plain words of each setting's name; the meeting status
 * mapping defaults to no mapping) and the string resources that the proxy screens show.
 */
public final class ProxyStrings {

    /**
     * The private constructor leaves only static access.
     */
    private ProxyStrings() {
    }

    public static final String API_EB_proxy_host = "API EB proxy host";
    public static final String API_EB_proxy_version = "API EB proxy version";
    public static final String SEMANTICS_EB_proxy_meeting_organizer_title = "SEMANTICS EB proxy meeting organizer title";
    public static final String SEMANTICS_EB_proxy_meeting_participants_title = "SEMANTICS EB proxy meeting participants title";
    public static final String SEMANTICS_EB_proxy_meeting_status_title = "SEMANTICS EB proxy meeting status title";
    public static final String SEMANTICS_EB_proxy_registration_add_success_message = "SEMANTICS EB proxy registration add success message";
    public static final String SEMANTICS_EB_proxy_registration_add_waitlist_message = "SEMANTICS EB proxy registration add waitlist message";
    public static final String SEMANTICS_EB_proxy_registration_pending_affirmative_title = "SEMANTICS EB proxy registration pending affirmative title";
    public static final String SEMANTICS_EB_proxy_registration_pending_negative_title = "SEMANTICS EB proxy registration pending negative title";
    public static final String SEMANTICS_EB_proxy_registration_pending_removal_message = "SEMANTICS EB proxy registration pending removal message";
    public static final String SEMANTICS_EB_proxy_registration_remove_success_message = "SEMANTICS EB proxy registration remove success message";
    /**
     * From here on the names are lowercase, yet the values still read as capitalised words, as in
     * "Api registration failure message".
     */
    public static final String api_registration_failure_message = "Api registration failure message";
    public static final String default_top_right_icon = "Default top right icon";
    public static final String error = "Error";
    public static final String generic_error_msg = "Generic error msg";
    /**
     * The only String that is not words: "{}" parses as an empty JSON object, so looking up any
     * status in it finds no entry.
     */
    public static final String CONFIG_EB_proxy_meeting_status_mapping = "{}";

    /**
     * Unlike the Strings above, this is a resource id that has to be resolved through Resources
     * before it can be shown.
     */
    public static final int loading = R.string.loading;
}
