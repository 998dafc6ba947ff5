/*
 * Exposes the app's tunable options as static accessors. Each one reads a key, most of them
 * prefixed "CONFIG_", from Settings and passes the fallback to use when the key yields nothing.
 * Most are one-line typed reads, but some build the key from an argument, take their fallback from
 * another accessor or a caller-supplied value, or combine two keys. A few post-process the stored
 * value instead: one parses a comma list into positive longs, one parses a JSON array string with
 * an empty-array fallback, and two resolve classes through AppUtil. The only shared state is the
 * log tag. Calls need no particular order, and every call reads its source again because nothing
 * is cached here.
 */
package app.strings;

import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.ListMultiEventFragment;
import com.selbero.azimov.Loader;
import com.selbero.azimov.BoolResources;
import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.Settings;
import com.selbero.azimov.multievent.MultiEventActivity;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.services.SocialNetwork;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.StringRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static accessors and one constant, so it is never instantiated by the code shown.
 * Several accessors read the same key as another accessor but with a different fallback. Callers
 * therefore get different results while that key is unset, depending on which method they call.
 */
public class AppConfig2 {
    /**
     * Tag passed to Logger by the two JSON accessors (errorMessageMapping and deepMapShowTypes)
     * when their parsing fails; no other member logs.
     */
    private static final String logTag = "c";

    /**
     * Like most boolean accessors below, this passes its fallback straight to Settings.getBoolean.
     * Here the score shows in the actions header until the key is set to false.
     */
    public static boolean actionsHeaderShowScore() { return  Settings.getBoolean("CONFIG_actions_header_show_score", true); }

    public static boolean actionsShowPointsOnDetail() { return  Settings.getBoolean("CONFIG_actions_show_points_on_detail", true); }

    public static boolean actionsShowScanButtonInBottomBar() { return  Settings.getBoolean("CONFIG_actions_show_scan_button_in_bottom_bar", true); }

    public static boolean actionsShowScanButtonOnDetail() { return  Settings.getBoolean("CONFIG_actions_show_scan_button_on_detail", true); }

    public static boolean actionsShowScanButtonOnMain() { return  Settings.getBoolean("CONFIG_actions_show_scan_button_on_main", true); }

    /**
     * Returned as the String "30", not parsed here. Any caller that needs a number must convert it
     * and handle non-numeric text itself.
     */
    public static String addTagsSearchLimit() { return  Settings.getStringOrDefault("CONFIG_add_tags_search_limit", "30"); }

    public static boolean addFavoriteToFeedback() { return  Settings.getBoolean("CONFIG_add_favorite_to_feedback", false); }

    /**
     * No fallback is passed, so what comes back for an unset key is whatever
     * Settings.getJSONObject yields without one. Callers must handle that case.
     */
    public static JSONObject sessionLive() { return Settings.getJSONObject("CONFIG_session_live"); }

    /**
     * The fallback is the constant expression 15 * 60 = 900. The static method is also declared
     * final, so a subclass cannot hide it with its own static method of the same signature.
     */
    public static final long sessionLiveApiJoinFrequency() { return  Settings.getLong("CONFIG_session_live_api_join_frequency", 15 * 60); }

    /**
     * The fallback is 0, so with the key unset callers receive zero rather than a positive
     * duration. Any check that compares elapsed time against this value sees the threshold as
     * zero.
     */
    public static long sessionLiveTimeTillInactive() { return  Settings.getLong("CONFIG_session_live_time_till_inactive", 0); }

    /**
     * Read with Settings.getString and no fallback, unlike the date-format accessor below, which
     * supplies a default pattern.
     */
    public static String sessionLiveMessageLocale() { return  Settings.getString("CONFIG_session_live_message_locale"); }

    /**
     * The fallback is a date pattern string that is returned as is. A replacement value must use
     * the same pattern syntax, including the quoted literal word, that the formatter consuming it
     * expects.
     */
    public static String sessionLiveMessageDateFormat() { return  Settings.getStringOrDefault("CONFIG_session_live_message_date_format", "MMMM dd 'at' h:mm a"); }

    public static JSONArray noteTabs() {
        // The fallback is a JSON array written as a string, with four tab objects. Each object
        // carries tab_name, sql_table and a short type code: "e", "et", "a" and "v". A configured
        // value should keep those three fields per entry for readers that expect them.
        return Settings.getJSONArray("CONFIG_note_tabs", "[{\"tab_name\":\"Schedule\",\"sql_table\":\"event\",\"type\":\"e\"},{\"tab_name\":\"Speaker\",\"sql_table\":\"event_type\",\"type\":\"et\"},{\"tab_name\":\"Attendee\",\"sql_table\":\"attendee\",\"type\":\"a\"},{\"tab_name\":\"Venue\",\"sql_table\":\"venue\",\"type\":\"v\"}]");
    }

    /**
     * Supplies the data-extension key used for alphabetical list headers. The fallback is the
     * literal "desc".
     */
    public static String alphabeticalListHeaderDataExtKey() { return Settings.getStringOrDefault("CONFIG_alphabetical_list_header_data_ext_key", "desc"); }

    public static boolean alphabeticalListHeaderEnabled() { return Settings.getBoolean("CONFIG_alphabetical_list_header_enabled", false); }

    /**
     * The fallback 2147483646 is one less than Integer.MAX_VALUE, so an unset key yields an
     * extremely large line count. Arithmetic that adds more than one to it overflows int.
     */
    public static int alphabeticalListHeaderMaxLines() { return Settings.getInt("CONFIG_alphabetical_list_header_max_lines", 2147483646); }

    public static boolean alwaysHideTimezone() { return  Settings.getBoolean("CONFIG_always_hide_timezone", false); }

    public static boolean analyticsSendUserId() { return  Settings.getBoolean("CONFIG_analytics_send_user_id", false); }

    public static boolean analyticsTrackUserId() { return  Settings.getBoolean("CONFIG_analytics_track_user_id", true); }

    /**
     * Java evaluates the fallback argument before the call, so the string resource lookup through
     * Controller.getContext() runs on every call, even when the key is set. The context must
     * therefore be available whenever this is called.
     */
    public static String downloadAppUrl() { return  Settings.getStringOrDefault("CONFIG_download_app_url", Controller.getContext().getResources().getString(StringRes.map_mypin_share_url)); }

    public static boolean apiAppendLang() { return  Settings.getBoolean("CONFIG_api_append_lang", true); }

    /**
     * The fallback count is 3. A configured zero or negative value is passed through unchanged, so
     * any loop bounded by this value must cope with those values itself.
     */
    public static int apiMaxAttempts() { return  Settings.getInt("CONFIG_api_max_attempts", 3); }

    public static boolean advertisingPageMatchesEnabled() { return  Settings.getBoolean("CONFIG_advertising_page_matches_enabled", false); }

    /**
     * The fallback is supplied by the caller, so two callers passing different defaults can get
     * different results while the key is unset.
     */
    public static String aboutSections(String defaultSections) { return Settings.getStringOrDefault("CONFIG_about_sections", defaultSections); }


    /**
     * Does the main menu top search icon and text appear?
     */
    public static boolean actionbarShowSearchText() { return Settings.getBoolean("CONFIG_actionbar_show_search_text", false); }

    /**
     * Does the main menu top venue list icon and text appear?
     */
    public static boolean actionbarShowVenueListText() { return Settings.getBoolean("CONFIG_actionbar_show_venue_list_text", false); }

    /**
     * Does the main menu top venue map icon and text appear?
     */
    public static boolean actionbarShowVenueMapText() { return Settings.getBoolean("CONFIG_actionbar_show_venue_map_text", false); }

    /**
     * How many attempts before a user is prompted to
     * rate the app in the store.
     */
    public static int ratingPromptAttempts() { return Settings.getInt("CONFIG_rating_prompt_attempts", 3); }

    /**
     * How many attempts before a user is prompted to
     * log in.
     */
    public static int loginPromptAttempts() { return Settings.getInt("CONFIG_login_prompt_attempts", 0); }

    /**
     * Show pending feedback favorite icon
     */
    public static boolean showPendingFeedbackFavoriteIcon() { return  Settings.getBoolean("CONFIG_show_pending_feedback_favorite_icon", true); }

    /**
     * Mapping of error 'group' and 'type' to the error dialog's button.
     */
    public static JSONObject errorButtonMapping() {
        // Unlike errorMessageMapping, no fallback mapping is supplied here, so an unset key yields
        // whatever Settings.getJSONObject returns without a default.
        return Settings.getJSONObject("CONFIG_error_button_mapping");
    }

    /**
     * Mapping of error 'group' and 'type' to the error dialog's text body.
     * Falls back to a generic message for every group and type.
     */
    public static JSONObject errorMessageMapping() {
        // The try exists because the JSONObject(String) constructor used for the fallback declares
        // the checked JSONException.
        try {
            // The fallback has three nested objects, each keyed "*", with the message string at
            // the innermost level. Settings.getJSONObjectOrDefault receives that already-built
            // object, so the literal is parsed on every call even when the key is set.
            return Settings.getJSONObjectOrDefault("CONFIG_error_message_mapping",
                new JSONObject("{\"*\": {\"*\": {\"*\": \"An error has occured\"}}}"));
        } catch (JSONException e) {
            // This path is reached only if a JSONException escapes the try block. After logging
            // under logTag, the method falls back to a plain read that has no default.
            Logger.error(logTag, "Default JSON is incorrect");
            // Same key as above but without a fallback object, so an unset key on this path yields
            // whatever Settings.getJSONObject returns.
            return Settings.getJSONObject("CONFIG_error_message_mapping");
        }
    }

    /**
     * Mapping of error 'group' and 'type' to the error dialog's title.
     */
    public static JSONObject errorTitleMapping() {
        // Like errorButtonMapping, this reads the mapping with no fallback, so only
        // errorMessageMapping guarantees a wildcard entry.
        return Settings.getJSONObject("CONFIG_error_title_mapping");
    }

    public static boolean edittextUseCustomFont() { return  Settings.getBoolean("CONFIG_edittext_use_custom_font", true); }

    /**
     * The fallback is -1, a negative value. Callers comparing it against a day count must treat
     * negatives distinctly from zero.
     */
    public static int multieventMainShowXDaysInPast() { return  Settings.getInt("CONFIG_multievent_main_show_x_days_in_past", -1); }

    /**
     * The fallback is false, so previous-section categories keep their ascending order unless the
     * key is set true.
     */
    public static boolean multieventSortPreviousAllCategoriesDesc() { return  Settings.getBoolean("CONFIG_multievent_sort_previous_all_categories_desc", false); }

    public static boolean multieventMainShowPreviousSection() { return  Settings.getBoolean("CONFIG_multievent_main_show_previous_section", false); }


    /**
     * Defaults to false, so the schedule event line on details shows more than the time unless
     * this is enabled.
     */
    public static boolean eventDetailsScheduleEventShowTimeOnly() { return  Settings.getBoolean("CONFIG_event_details_schedule_event_show_time_only", false); }


    /**
     * Get the period of time a previous attendee's data is kept in the app.
     */
    public static long auxAttendeesLifetime() { return  Settings.getLong("CONFIG_aux_attendees_lifetime", 300000L); }

    /**
     * Does the event category index have headers?
     */
    public static boolean enableCategoryListHeaders() { return  Settings.getBoolean("CONFIG_enable_category_list_headers", true); }

    /**
     * Does the subcategory index have headers?
     */
    public static boolean enableSubcategoryListHeaders() { return  Settings.getBoolean("CONFIG_enable_subcategory_list_headers", false); }

    /**
     * Does the subcategory index hide All cell?
     */
    public static boolean subCategoryListHideAllCell() { return  Settings.getBoolean("CONFIG_sub_category_list_hide_all_cell", false); }

    /**
     * The fallback is false, so the record count stays visible in subcategory cells until this key
     * is set true.
     */
    public static boolean subCategoryRecordsAmtInCellHide() {
        return  Settings.getBoolean("CONFIG_sub_category_records_amt_in_cell_hide", false);
    }

    /**
     * The key is assembled from the argument. For indexName "schedule_tab" the key becomes
     * CONFIG_enable_schedule_tab_top_filter, the same key enableScheduleTabTopFilter reads, and
     * both fall back to false. A null argument becomes the text "null" inside the key through
     * string concatenation.
     */
    public static boolean enableTopFilterFor(String indexName) {
        return  Settings.getBoolean("CONFIG_enable_" + indexName + "_top_filter", false);
    }

    /**
     * The list type is appended verbatim after the trailing underscore. For example, "event" reads
     * CONFIG_enable_favorite_separator_for_event, and any unset combination yields false.
     */
    public static boolean enableFavoriteSeparatorFor(String listType) {
        return  Settings.getBoolean("CONFIG_enable_favorite_separator_for_" + listType, false);
    }

    /**
     * The fallback maximum is 2. Values are read fresh each time, so a change in Settings applies
     * on the next call.
     */
    public static int favoriteDegreeMax() { return  Settings.getInt("CONFIG_favorite_degree_max", 2); }

    public static boolean favoriteDegreeShowPopup() { return  Settings.getBoolean("CONFIG_favorite_degree_show_popup", true); }

    /**
     * The fallback is false, so attendee JSON data extensions are off until the key is enabled.
     */
    public static boolean attendeeJsonDataExtensions() { return  Settings.getBoolean("CONFIG_attendee_json_data_extensions", false); }

    /**
     * This group of settings-screen toggles all fall back to true, except
     * settingsShowAnalyticsOptin, which falls back to false. Each reads its own independent key.
     */
    public static boolean settingsShowAttendeeOptin() {
        return  Settings.getBoolean("CONFIG_settings_show_attendee_optin", true);
    }

    public static boolean settingsShowEmailOptin() {
        return Settings.getBoolean("CONFIG_settings_show_email_optin", true);
    }

    public static boolean settingsShowAnalyticsTrackUserId() {
        return Settings.getBoolean("CONFIG_settings_show_analytics_track_user_id", true);
    }

    public static boolean settingsShowDirectMessageOptin() {
        return Settings.getBoolean("CONFIG_settings_show_direct_message_optin", true);
    }

    public static boolean settingsShowLogout() {
        return Settings.getBoolean("CONFIG_settings_show_logout", true);
    }

    public static boolean settingsShowPushNotifOptin() {
        return Settings.getBoolean("CONFIG_settings_show_push_notif_optin", true);
    }

    public static boolean settingsShowPushLocation() {
        return Settings.getBoolean("CONFIG_settings_show_push_location", true);
    }

    public static boolean settingsShowIbeacon() {
        return Settings.getBoolean("CONFIG_settings_show_ibeacon", true);
    }

    /**
     * This is the only settings-screen toggle in the group whose fallback is false, so the
     * analytics opt-in stays hidden unless explicitly enabled.
     */
    public static boolean settingsShowAnalyticsOptin() {
        return Settings.getBoolean("CONFIG_settings_show_analytics_optin", false);
    }

    /**
     * The fallback is true, so child events appear in favourites unless the key is set false.
     */
    public static boolean favoritesShowChildEvents() { return   Settings.getBoolean("CONFIG_favorites_show_child_events", true); }

    public static boolean showVenueRowThumbnail() { return   Settings.getBoolean("CONFIG_show_venue_row_thumbnail", true); }
    /**
     * Used as the fallback for the index-details and venue-details thumbnail accessors just below,
     * so setting this one key changes both while their own keys are unset.
     */
    public static boolean showEventRowThumbnail() { return   Settings.getBoolean("CONFIG_show_event_row_thumbnail", true); }

    public static boolean indexDetailsShowEventRowThumbnail() {
        // A two-level lookup. The specific key wins if present; otherwise the value of
        // CONFIG_show_event_row_thumbnail applies, which itself falls back to true.
        return Settings.getBoolean("CONFIG_index_details_show_event_row_thumbnail", showEventRowThumbnail());
    }
    public static boolean venueDetailsShowEventRowThumbnail() {
        // Same chaining as the index-details variant. The event-row setting is read again on each
        // call, before this key is consulted.
        return Settings.getBoolean("CONFIG_venue_details_show_event_row_thumbnail", showEventRowThumbnail());
    }

    public static boolean showIndexRowSubtitle() { return Settings.getBoolean("CONFIG_show_index_row_subtitle", true); }
    public static boolean showIndexRowSubtitle2() { return Settings.getBoolean("CONFIG_show_index_row_subtitle2", true); }
    /**
     * Acts as the shared fallback for showRowThumbnailFor, so it sets the default for every row
     * type that has no key of its own.
     */
    public static boolean showIndexRowThumbnail() { return Settings.getBoolean("CONFIG_show_index_row_thumbnail", true); }

    /**
     * The key is built from the type. For example, "venue" reads CONFIG_show_venue_row_thumbnail,
     * the same key showVenueRowThumbnail reads, but here the fallback is showIndexRowThumbnail()
     * rather than true.
     */
    public static boolean showRowThumbnailFor(String type) { return Settings.getBoolean("CONFIG_show_" + type + "_row_thumbnail", showIndexRowThumbnail()); }

    /**
     * Comma-separated ids, only positive numbers are kept.
     */
    public static List<Long> eventFeedbackInjectedFavorites() {
        // The fallback is an empty string, so an unset key takes the empty branch below and
        // returns an empty list.
        String favsString = Settings.getStringOrDefault("CONFIG_event_feedback_injected_favorites", "");
        // A new list is built on every call, so callers can change it without affecting other
        // callers.
        List<Long> favs = new ArrayList<Long>();
        // This skips splitting entirely for an empty value, so no tokens are examined.
        if ( !TextUtils.isEmpty( favsString ) ) {
            // String.split removes trailing empty strings but keeps leading and inner ones. For
            // example, ",5,,7," yields "", "5", "", "7".
            String[] tokens = favsString.split(",");
            for ( String tok : tokens ) {
                // Filters the empty tokens that split keeps, such as those produced by consecutive
                // commas or a leading comma.
                if ( !TextUtils.isEmpty(tok) ) {
                    // Because null is passed as the fallback, a token that parseLongOr cannot turn
                    // into a number comes back as null and is dropped by the next check.
                    Long l = HashUtils.parseLongOr( tok, null );
                    // This keeps only values greater than zero. For example, with "12,,-3,0,7",
                    // the -3 and 0 are rejected, leaving 12 and 7 in input order. Repeated ids are
                    // each added, so duplicates survive.
                    if ( l!=null && l>0 ) {
                        favs.add(l);
                    }
                }
            }
        }
        // The returned list preserves token order and is empty, never null, when nothing
        // qualifies.
        return favs;
    }

    public static boolean hideZeroMinutes() { return Settings.getBoolean("CONFIG_hide_zero_minutes", false); }

    public static boolean enableReminders() { return Settings.getBoolean("CONFIG_enable_reminders", true); }

    /**
     * is TABLET feature enabled
     */
    public static boolean enableTablet() { return Settings.getBoolean("CONFIG_enable_tablet", true); }

    /**
     * The fallback is false, so category colours stay off in the schedule unless enabled.
     */
    public static boolean enableCategoryColorInSchedule() { return Settings.getBoolean("CONFIG_enable_category_color_in_schedule", false); }

    /**
     * Enabling Category color allows left join (show events that do not have colors).
     */
    public static boolean categoryColorInScheduleAllowLeftJoin() { return Settings.getBoolean("CONFIG_category_color_in_schedule_allow_left_join", false); }


    /**
     * is category color displayed on the details header
     */
    public static boolean enableDetailsHeaderCategoryColor() { return Settings.getBoolean("CONFIG_enable_details_header_category_color", false); }

    /**
     * is event left image enabled?
     */
    public static boolean enableEventLeftImageInSchedule() { return Settings.getBoolean("CONFIG_enable_event_left_image_in_schedule", false); }

    /**
     * The fallback is true, so the open-in-browser menu option shows unless it is turned off.
     */
    public static boolean openInBrowserMenuOption() { return Settings.getBoolean("CONFIG_open_in_browser_menu_option", true); }

    /**
     * The fallback is Long.MAX_VALUE. Adding that default to any positive long wraps around to a
     * negative number, so arithmetic with it must compare before adding.
     */
    public static long feedbackTimeStartOffset() { return Settings.getLong("CONFIG_feedback_time_start_offset", Long.MAX_VALUE);  }

    /**
     * The fallback is true, so sponsors are shown up front unless this key is set false.
     */
    public static boolean showSponsorsUpfront() { return Settings.getBoolean("CONFIG_show_sponsors_upfront", true); }

    /**
     * Define the name of the sponsors category
     */
    public static String sponsorsCategoryName() { return Settings.getStringOrDefault("CONFIG_sponsors_category_name", "Sponsors"); }
    
    /**
     * The fallback is false, so the logout button stays off the profile screen unless enabled.
     */
    public static boolean showMyProfileLogoutButton() { return Settings.getBoolean("CONFIG_show_my_profile_logout_button", false); }

    /**
     * Get the sql to join separate search (FTS) index to database
     */
    public static String searchIndexExtraJoin() { return Settings.getStringOrDefault("CONFIG_search_index_extra_join", ""); }
    /**
     * Companion to searchIndexExtraJoin. Both fall back to an empty string, so callers receive ""
     * rather than a clause when nothing is configured.
     */
    public static String searchIndexExtraWhere() { return Settings.getStringOrDefault("CONFIG_search_index_extra_where", ""); }

    /**
     * Search minimum characters
     */
    public static int searchMinimumCharacterLength() { return Settings.getInt("CONFIG_search_minimum_character_length", 3); }

    /**
     * Search minimum characters
     */
    @Deprecated
    public static int searchMinChar() { return Settings.getInt("CONFIG_search_min_char", 2); }

    /**
     * Delay period before automatically executing the search
     */
    public static float searchAutomaticExecutionDelay() { return Settings.getFloat("CONFIG_search_automatic_execution_delay", 1.0f); }

    /**
     * Maximum number of search results.
     */
    public static String searchResultsLimit() { return Settings.getStringOrDefault("CONFIG_search_results_limit", "30"); }
    
    /**
     * The fallback is true, so the legacy search stays enabled until the key is turned off.
     */
    public static boolean searchLegacyEnabled() { return Settings.getBoolean("CONFIG_search_legacy_enabled", true); }

    /**
     * The fallback is true, so automatic headers appear on the favourites index by default.
     */
    public static boolean favoritesIndexShowAutoHeader() { return Settings.getBoolean("CONFIG_favorites_index_show_auto_header", true); }

    /**
     * Does my profile show the settings option?
     */
    public static boolean myProfileShowSettings() { return Settings.getBoolean("CONFIG_my_profile_show_settings", true); }

    /**
     * Does my profile show the settings in top bar?
     */
    public static boolean myProfileShowSettingsInTopBar() { return Settings.getBoolean("CONFIG_my_profile_show_settings_in_top_bar", true); }

    /**
     * The fallback is true, so tier headers appear on the favourites index by default.
     */
    public static boolean favoritesIndexShowTierHeader() {
        return Settings.getBoolean("CONFIG_favorites_index_show_tier_header", true);
    }

    public static boolean favoritesIndexShowScrollAlphaIndex() {
        return Settings.getBoolean("CONFIG_favorites_index_show_scroll_alpha_index", true);
    }

    /**
     * The date format to use for date-based tier headers on the favorites
     */
    public static String favoritesEventsDayHeader() {
        // The fallback pattern is returned as a plain String and is not validated here. An invalid
        // pattern surfaces only where it is applied.
        return Settings.getStringOrDefault("CONFIG_favorites_events_day_header", "EE MMMM d");
    }

    /**
     * Can the screen be locked?
     */
    public static boolean lockDeviceOrientation() { return Settings.getBoolean("CONFIG_lock_device_orientation", false); }

    /**
     * Can the screen be locked for action questions displays in portrait?
     */
    public static boolean lockActionLinkPortrait() { return Settings.getBoolean("CONFIG_lock_action_link_portrait", false); }

    /**
     * How many times should it do prompt attendee to fill out feedback after favoriting
     */
    public static int numberOfTimesToPromptFromFavoriting() { return Settings.getInt("CONFIG_number_of_times_to_prompt_from_favoriting", 1); }

    /**
     * Option in the favorite menu to export all events
     */
    public static boolean enableFavoritesNavbarExportAll() { return  Settings.getBoolean("CONFIG_enable_favorites_navbar_export_all", false); }

    /**
     * Reads the same key that enableTopFilterFor("schedule_tab") builds. Both fall back to false,
     * so the two accessors always agree.
     */
    public static boolean enableScheduleTabTopFilter() {
        return Settings.getBoolean("CONFIG_enable_schedule_tab_top_filter",  false);
    }

    /**
     * Option in the favorites to show navigation controller toolbar
     */
    public static boolean favouritesShowNavigationControllerToolbar() {
        return Settings.getBoolean("CONFIG_favourites_show_navigation_controller_toolbar",  true);
    }

    /**
     * Option in the schedule to rollover top filters
     */
    public static boolean enableScheduleTopfilterSelectorRollover() {
        return Settings.getBoolean("CONFIG_enable_schedule_topfilter_selector_rollover",  false);
    }

    /**
     * The fallback is false, so these maps stay disabled unless the key is enabled.
     */
    public static boolean meridianMapsEnabled() { return Settings.getBoolean("CONFIG_meridian_maps_enabled", false); }

    /**
     * Level for categories
     */
    public static int indexCategoriesLevels() { return Settings.getInt("CONFIG_index_categories_levels", 1); }

    public static boolean pollShowPvalue() { return Settings.getBoolean("CONFIG_poll_show_pvalue", true); }

    public static boolean pollShowVotesCount() { return Settings.getBoolean("CONFIG_poll_show_votes_count", true); }

    public static boolean pollSeparateDetails() { return Settings.getBoolean("CONFIG_poll_separate_details", true); }

    /**
     * No fallback array is passed, so an unset key yields whatever Settings.getJSONArray returns
     * for a missing entry.
     */
    public static JSONArray gameCodeInputMethods() { return Settings.getJSONArray("CONFIG_game_code_input_methods"); }

    public static boolean gameSaveActionsBeforeLogin() { return Settings.getBoolean("CONFIG_game_save_actions_before_login", false); }

    /**
     * The fallback is false, so the did-not-attend button appears only when enabled.
     */
    public static boolean feedbackEnableDidNotAttendButton() {
        return Settings.getBoolean("CONFIG_feedback_enable_did_not_attend_button", false);
    }

    public static String feedbackEventTypeLinkEntities() {
        // Read with no fallback; the same applies to the object-types accessor below.
        return Settings.getString("CONFIG_feedback_event_type_link_entities");
    }

    public static String feedbackEventTypeLinkObjTypes() {
        return Settings.getString("CONFIG_feedback_event_type_link_obj_types");
    }

    public static String votingDetailDisplayType() {
        // The fallback is the String "et_voting", returned unchanged.
        return Settings.getStringOrDefault("CONFIG_voting_detail_display_type", "et_voting");
    }

    public static boolean votingEnabled() {
        return Settings.getBoolean("CONFIG_voting_enabled", false);
    }

    public static boolean scrollCalendarShowAllDaysWithPermission() {
        return Settings.getBoolean("CONFIG_scroll_calendar_show_all_days_with_permission", true);
    }

    /**
     * Only available in accreditation
     */
    public static String accreditationValidRolesCertificateTypeOne() { return  Settings.getStringOrDefault("CONFIG_accreditation_valid_roles_certificate_type_one", ""); }

    /**
     * Like the other role lists here, this falls back to an empty string rather than null.
     */
    public static String accreditationValidRolesCertificateTypeTwo() { return  Settings.getStringOrDefault("CONFIG_accreditation_valid_roles_certificate_type_two", ""); }

    public static String accreditationValidRolesCertificateTypeAttendance() { return  Settings.getStringOrDefault("CONFIG_accreditation_valid_roles_certificate_type_attendance", ""); }

    /**
     * getStringRes receives a string resource id as its fallback. The certificate name therefore
     * comes from app resources unless the key is set, and the other two type accessors follow the
     * same pattern.
     */
    public static String accreditationCertificateTypeOne() { return  Settings.getStringRes("CONFIG_accreditation_certificate_type_one", StringRes.CONFIG_accreditation_certificate_type_one); }

    public static String accreditationCertificateTypeTwo() {return  Settings.getStringRes("CONFIG_accreditation_certificate_type_two", StringRes.CONFIG_accreditation_certificate_type_two); }

    public static String accreditationCertificateTypeAttendance() { return  Settings.getStringRes("CONFIG_accreditation_certificate_type_attendance", StringRes.CONFIG_accreditation_certificate_type_attendance); }

    public static boolean accreditationEmailCertificateRequest() { return  Settings.getBoolean("CONFIG_accreditation_email_certificate_request", true); }

    public static boolean accreditationTotalCreditsSliderAdjustable() {
        return Settings.getBoolean("CONFIG_accreditation_total_credits_slider_adjustable", false);
    }

    /**
     * The fallback question id is 0; the type-two accessor below uses the same fallback.
     */
    public static int accreditationCertificateTypeOneRequestQuestionId() {
        return Settings.getInt("CONFIG_accreditation_certificate_type_one_request_question_id", 0);
    }

    public static int accreditationCertificateTypeTwoRequestQuestionId() {
        return Settings.getInt("CONFIG_accreditation_certificate_type_two_request_question_id", 0);
    }

    public static boolean accreditationOverallFeedbackRequired() { return Settings.getBoolean("CONFIG_accreditation_overall_feedback_required", true); }

    /**
     * The fallback set number is 0.
     */
    public static int accreditationOverallFeedbackSet() { return Settings.getInt("CONFIG_accreditation_overall_feedback_set", 0); }

    /**
     * Null is passed as the fallback, so a null result is possible and callers must check for it.
     */
    public static String accreditationCertificateEndpoint() {
        return Settings.getStringOrDefault("CONFIG_accreditation_certificate_endpoint", null);
    }

    public static boolean accreditationRequirePermissionForCertificate() {
        return Settings.getBoolean("CONFIG_accreditation_require_permission_for_certificate", false);
    }

    public static boolean accessRestrictionUserRolesEnabled() {
        return Settings.getBoolean("CONFIG_access_restriction_user_roles_enabled", false);
    }

    public static boolean documentShowNoDoc() { return  Settings.getBoolean("CONFIG_document_show_no_doc", false); }

    public static String attendeeTabs() {
        // Null is passed as the fallback, the same as for the certificate endpoint, so a null
        // result must be handled.
        return Settings.getStringOrDefault("CONFIG_attendee_tabs", null);
    }

    /**
     * Ability to open a file in a temporary store and open the file in for example Google Drive
     */
    public static boolean webviewOpenPdfInGoogledrive() {
        return Settings.getBoolean("CONFIG_webview_open_pdf_in_googledrive", true);
    }

    /**
     * Ability to force caching for off-line use in web view
     */
    public static boolean webviewForceOfflineCaching() {
        return Settings.getBoolean("CONFIG_webview_force_offline_caching", true);
    }

    /**
     * Ability to enable viewport scale-to-fit in web views
     */
    public static boolean webviewEnableViewport() {
        return Settings.getBoolean("CONFIG_webview_enable_viewport", true);
    }

    /**
     * Should password input field text be shown in plain text?
     */
    public static boolean showPasswordInputText() {
        return Settings.getBoolean("CONFIG_show_password_input_text", false);
    }

    public static boolean disableNotesStarRating() {
        return Settings.getBoolean("CONFIG_disable_notes_star_rating", true);
    }

    /**
     * Show notes export button
     */
    public static boolean enableExportNoteDetail() {
        return Settings.getBoolean("CONFIG_enable_export_note_detail", true);
    }

    /**
     * Export notes from the export/share button on the top bar of the notes index page
     */
    public static boolean enableExportNoteGlobal() {
        return Settings.getBoolean("CONFIG_enable_export_note_global", true);
    }

    public static Class<?> loaderClassname() {
        // Unlike favoriteSyncGetmyeventsClass, this hands AppUtil the key name itself plus a
        // default class, so the Settings lookup and the fallback to Loader happen inside AppUtil.
        return AppUtil.loadClassOrDefault("CONFIG_loader_classname", Loader.class);
    }

    public static boolean participantsEnableAutoheader() {
        return Settings.getBoolean("CONFIG_participants_enable_autoheader", true);
    }

    public static String favoriteSyncNewAccount() {
        return Settings.getString("CONFIG_favorite_sync_new_account");
    }

    public static String favoriteSyncForgotPassword() {
        return Settings.getString("CONFIG_favorite_sync_forgot_password");
    }

    public static boolean favoriteSyncFavoritableValidationDialog() {
        return Settings.getBoolean("CONFIG_favorite_sync_favoritable_validation_dialog", false);
    }

    public static Class<?> favoriteSyncGetmyeventsClass() {
        // Reads the class name first and then passes it to AppUtil.loadClass with no default
        // class. An unset or unloadable name therefore depends on loadClass's handling of that
        // input.
        return AppUtil.loadClass(Settings.getString("CONFIG_favorite_sync_getmyevents_class"));
    }

    public static boolean favoriteSyncEnableExternalSync() {
        return Settings.getBoolean("CONFIG_favorite_sync_enable_external_sync", true);
    }

    public static String favoriteSyncEmailSupport() {
        return Settings.getString("CONFIG_favorite_sync_email_support");
    }

    public static boolean favoriteSyncOnClick() {
        return Settings.getBoolean("CONFIG_favorite_sync_on_click", true);
    }

    public static boolean favoriteViewSyncOnload() {
        return Settings.getBoolean("CONFIG_favorite_view_sync_onload", true);
    }

    public static boolean attendeeAllowProfileUpload() {
        return Settings.getBoolean("CONFIG_attendee_allow_profile_upload", false);
    }

    public static boolean attendeeMultiProfile() {
        return Settings.getBoolean("CONFIG_attendee_multi_profile", true);
    }

    public static String attendeeBadgeCodeDxKey() {
        return Settings.getString("CONFIG_attendee_badge_code_dx_key");
    }

    public static boolean attendeeCategoryMandatory() {
        return Settings.getBoolean("CONFIG_attendee_category_mandatory", false);
    }

    public static boolean venueFallthroughToEventType() {
        // The nested read supplies the fallback. If CONFIG_venue_fallthrough_to_event_type is
        // unset, the value of CONFIG_skip_venue_detail is used, and that in turn defaults to true.
        // With neither key set the result is true; with only the second set false, the result is
        // false.
        return Settings.getBoolean("CONFIG_venue_fallthrough_to_event_type", Settings.getBoolean("CONFIG_skip_venue_detail", true));
    }

    public static String[] whiteListUrlParams() {
        // The value is split on commas by Settings.getStringSplit; the same helper feeds the other
        // array-returning accessors that pass ",".
        return Settings.getStringSplit("CONFIG_white_list_url_params", ",");
    }

    public static boolean hasSideMenuAd() {
        return Settings.getBoolean("CONFIG_has_side_menu_ad", false);
    }

    public static boolean enableShareMySchedule() {
        return Settings.getBoolean("CONFIG_enable_share_my_schedule", true);
    }

    public static String shareScheduleSocialNetwork() {
        // Reads the same key as shareMyScheduleSocialNetwork. This fallback is lowercase "none",
        // while that one uses SocialNetwork.NONE.name(), the enum constant's own name.
        return Settings.getStringOrDefault("CONFIG_share_my_schedule_social_network", "none");
    }

    public static boolean enableSearch() {
        return Settings.getBoolean("CONFIG_enable_search", true);
    }

    /**
     * The fallback line count is 4.
     */
    public static int descriptionShowMoreMaxLines() { return Settings.getInt("CONFIG_description_show_more_max_lines", 4); }

    public static boolean instagramHideCameraButton() { return Settings.getBoolean("CONFIG_instagram_hide_camera_button", false); }

    public static int multiEventTileSubtitleLines() { return Settings.getInt("CONFIG_multi_event_tile_subtitle_lines", 1); }

    public static boolean showSideMenuSearch() { return Settings.getBoolean("CONFIG_show_side_menu_search", false); }

    public static boolean detailFeedbackShowAtTimeStart() { return Settings.getBoolean("CONFIG_detail_feedback_show_at_time_start", false); }

    public static boolean interstitialSkipButtonEnabled() { return Settings.getBoolean("CONFIG_interstitial_skip_button_enabled", true); }

    public static boolean multiEventTileSubtitleUppercase() { return Settings.getBoolean("CONFIG_multi_event_tile_subtitle_uppercase", false); }

    public static boolean detailsEnableBlurredBg() { return Settings.getBoolean("CONFIG_details_enable_blurred_bg", false); }

    public static boolean favoriteIconNameWithRank() { return Settings.getBoolean("CONFIG_favorite_icon_name_with_rank", false); }

    public static boolean introEnableBottomBarNegativeButton() { return Settings.getBoolean("CONFIG_intro_enable_bottom_bar_negative_button", false); }

    /**
     * The fallback 8388611 is also used by the subtitle and section-header title alignment
     * accessors, so all three share one default while their keys are unset.
     */
    public static int multiEventTileTitleAlignment() { return Settings.getInt("CONFIG_multi_event_tile_title_alignment", 8388611); }

    public static boolean searchFilterShowWhatson() { return Settings.getBoolean("CONFIG_search_filter_show_whatson", false); }

    public static boolean detailsHeaderPictureZoomIcEnable() { return Settings.getBoolean("CONFIG_details_header_picture_zoom_ic_enable", false); }

    public static boolean introEnableSkipAll() { return Settings.getBoolean("CONFIG_intro_enable_skip_all", false); }

    public static int multiEventTileTitleLines() { return Settings.getInt("CONFIG_multi_event_tile_title_lines", 1); }

    /**
     * Defaults to the blurred background setting.
     */
    public static boolean detailsTransparentActionBarEnabled() { return Settings.getBoolean("CONFIG_details_transparent_action_bar_enabled", detailsEnableBlurredBg()); }

    public static boolean multiEventTileTitleUppercase() { return Settings.getBoolean("CONFIG_multi_event_tile_title_uppercase", false); }

    public static boolean signupOpenExternal() { return Settings.getBoolean("CONFIG_signup_open_external", true); }

    /**
     * Device time is shown if requested or if local time display is not disabled.
     */
    public static boolean showDeviceTime() {
        // Two keys are combined. With neither set, the result is false || !true = false. Setting
        // CONFIG_disable_local_time_display to false alone makes it true, and setting
        // CONFIG_show_device_time to true makes it true regardless of the other key.
        return Settings.getBoolean("CONFIG_show_device_time", false)
                || !Settings.getBoolean("CONFIG_disable_local_time_display", true);
    }

    /**
     * Bypasses Settings and reads an Android boolean resource through Controller.getContext(), so
     * no CONFIG_ key can change it at run time.
     */
    public static boolean multiDbPicker() { return Controller.getContext().getResources().getBoolean(BoolResources.CONFIG_multi_db_picker); }

    public static int multiMessageDelaySeconds() { return Settings.getInt("CONFIG_multi_message_delay_seconds", 5); }

    public static boolean skipDownloadDbDialogOnWifi() { return Settings.getBoolean("CONFIG_skip_download_db_dialog_on_wifi", false); }

    public static JSONObject leadBarcodeConfig() { return Settings.getJSONObject("CONFIG_lead_barcode_config"); }

    public static boolean multiPickerEnableSearch() { return Settings.getBoolean("CONFIG_multi_picker_enable_search", true); }

    public static boolean discoverShowCountdownTimer() { return Settings.getBoolean("CONFIG_discover_show_countdown_timer", false); }

    public static boolean leadGenAddFromCodeEnabled() { return Settings.getBoolean("CONFIG_lead_gen_add_from_code_enabled", true); }

    /**
     * Default picker class depends on whether the tiled picker is enabled.
     */
    public static Class<?> multieventPickerClass() {
        // The default class is chosen before the call. If multieventPickerTiled() is true,
        // MultiEventActivity is the fallback; otherwise ListMultiEventFragment is. A configured
        // CONFIG_multievent_picker_class is resolved inside AppUtil.loadClassOrDefault.
        return AppUtil.loadClassOrDefault("CONFIG_multievent_picker_class", multieventPickerTiled() ? MultiEventActivity.class : ListMultiEventFragment.class);
    }

    public static boolean startStopTimeDisplay() { return Settings.getBoolean("CONFIG_start_stop_time_display", false); }

    public static boolean allowInvalidAttendees() { return Settings.getBoolean("CONFIG_allow_invalid_attendees", true); }

    public static String discoverTilePattern() { return Settings.getStringOrDefault("CONFIG_discover_tile_pattern", "3,1,1,2"); }

    public static boolean leadGenAddFromScratchEnabled() { return Settings.getBoolean("CONFIG_lead_gen_add_from_scratch_enabled", true); }

    /**
     * Read by multieventPickerClass to pick its default class, so flipping this key changes the
     * picker whenever no explicit class is configured.
     */
    public static boolean multieventPickerTiled() { return Settings.getBoolean("CONFIG_multievent_picker_tiled", false); }

    public static String leadGenDetailsMetOnFormat() { return Settings.getString("CONFIG_lead_gen_details_met_on_format"); }

    public static boolean multiEventUseLegacy() { return Settings.getBoolean("CONFIG_multi_event_use_legacy", false); }

    @Deprecated
    public static boolean searchShowEventCategory() { return Settings.getBoolean("CONFIG_search_show_event_category", false); }

    public static String favoritesAttendeesDeepLink() { return Settings.getStringOrDefault("CONFIG_favorites_attendees_deep_link", ""); }

    public static boolean leadsExportDirectAsCsv() { return Settings.getBoolean("CONFIG_leads_export_direct_as_csv", false); }

    @Deprecated
    public static boolean searchShowEventTypeCategory() { return Settings.getBoolean("CONFIG_search_show_event_type_category", false); }

    /**
     * The fallback is 300L.
     */
    public static long syncDelay() { return Settings.getLong("CONFIG_sync_delay", 300L); }

    public static boolean leadsShowExportLeadsToolbarButton() { return Settings.getBoolean("CONFIG_leads_show_export_leads_toolbar_button", false); }

    public static boolean syncLoginUseMergeid() { return Settings.getBoolean("CONFIG_sync_login_use_mergeid", true); }

    @Deprecated
    public static boolean enableAttendeeSearch() { return Settings.getBoolean("CONFIG_enable_attendee_search", true); }

    /**
     * The fallback scope list is separated by spaces, not commas; a configured value is returned
     * as is.
     */
    public static String linkedinAuthenticationScope() { return Settings.getStringOrDefault("CONFIG_linkedin_authentication_scope", "r_basicprofile r_emailaddress w_share"); }

    public static String myProfileTile() { return Settings.getStringOrDefault("CONFIG_my_profile_tile", ""); }

    public static boolean syncShowLogoutInBottombar() { return Settings.getBoolean("CONFIG_sync_show_logout_in_bottombar", false); }

    public static String linkedinProfileFields() {
        // The fallback field list nests parenthesised sub-selections that themselves contain
        // commas. Splitting the value on commas would break those groups apart.
        return Settings.getStringOrDefault("CONFIG_linkedin_profile_fields",
                "first-name,last-name,picture-url,picture-urls::(original),positions:(title,company:(name)),location:(name),public-profile-url,summary,skills");
    }

    public static String networkingTabs() { return Settings.getStringOrDefault("CONFIG_networking_tabs", ""); }

    /**
     * The fallback is 60000L.
     */
    public static long ticketSyncWindow() { return Settings.getLong("CONFIG_ticket_sync_window", 60000L); }

    public static int listShowMoreThreshold() { return Settings.getInt("CONFIG_list_show_more_threshold", 3); }

    /**
     * Split on commas like the other list-style string settings; how an unset key comes back
     * depends on Settings.getStringSplit.
     */
    public static String[] nonregisteringRoles() { return Settings.getStringSplit("CONFIG_nonregistering_roles", ","); }

    public static boolean urbanAirshipNamedUserEnabled() { return Settings.getBoolean("CONFIG_urban_airship_named_user_enabled", false); }

    /**
     * The CONFIG_android_media_player_* keys form their own group, separate from the
     * CONFIG_player_* keys near the end. Their fallbacks differ: 32 segments here against 256, and
     * 2000/4000 ms here against 2500/5000 ms.
     */
    public static int androidMediaPlayerAudioBufferSegmentCount() { return Settings.getInt("CONFIG_android_media_player_audio_buffer_segment_count", 32); }

    public static boolean urbanAirshipRegisterOriginalSerialTagsEnabled() { return Settings.getBoolean("CONFIG_urban_airship_register_original_serial_tags_enabled", true); }

    /**
     * The fallback is 64, the same as bufferSegmentSizeKb, but it reads a different key.
     */
    public static int androidMediaPlayerAudioBufferSegmentSizeKb() { return Settings.getInt("CONFIG_android_media_player_audio_buffer_segment_size_KB", 64); }

    public static boolean enableDetailsSubeventHighlightFavorited() { return Settings.getBoolean("CONFIG_enable_details_subevent_highlight_favorited", false); }

    public static boolean syncToWebButtonItemHideLoggedOut() { return Settings.getBoolean("CONFIG_sync_to_web_button_item_hide_logged_out", false); }

    public static boolean urbanAirshipRegisterTopFilterNameTagsEnabled() { return Settings.getBoolean("CONFIG_urban_airship_register_top_filter_name_tags_enabled", true); }

    /**
     * The fallback is 2000. The rebuffer accessor in this group uses 4000.
     */
    public static int androidMediaPlayerMinBufferMs() { return Settings.getInt("CONFIG_android_media_player_min_buffer_ms", 2000); }

    public static boolean userProfileBlurredBgEnabled() { return Settings.getBoolean("CONFIG_user_profile_blurred_bg_enabled", true); }

    public static int androidMediaPlayerMinRebufferMs() { return Settings.getInt("CONFIG_android_media_player_min_rebuffer_ms", 4000); }

    @Deprecated
    public static boolean enableEventSearch() { return Settings.getBoolean("CONFIG_enable_event_search", true); }

    public static boolean userProfilePhotoEnabled() { return Settings.getBoolean("CONFIG_user_profile_photo_enabled", true); }

    public static boolean loginScannerScanPassword() { return Settings.getBoolean("CONFIG_login_scanner_scan_password", false); }

    public static boolean passwordRecoveryEnabled() { return Settings.getBoolean("CONFIG_password_recovery_enabled", false); }

    public static String accreditationValidRolesCertificateSection() { return Settings.getStringOrDefault("CONFIG_accreditation_valid_roles_certificate_section", ""); }

    public static boolean mapBottomBarForceUppercase() { return Settings.getBoolean("CONFIG_map_bottom_bar_force_uppercase", true); }

    public static boolean passwordRecoveryOpenExternal() { return Settings.getBoolean("CONFIG_password_recovery_open_external", true); }

    public static String aroundMeVenueDefaultTab() { return Settings.getString("CONFIG_around_me_venue_default_tab"); }

    public static int feedbackHidePastEventBufferSeconds() { return Settings.getInt("CONFIG_feedback_hide_past_event_buffer_seconds", 0); }

    public static boolean mapCenterLocation() { return Settings.getBoolean("CONFIG_map_center_location", true); }

    public static boolean passwordlessLoginEnabled() { return Settings.getBoolean("CONFIG_passwordless_login_enabled", false); }

    @Deprecated
    public static boolean enableIndexSearch() { return Settings.getBoolean("CONFIG_enable_index_search", true); }

    public static boolean feedbackMultiSetValidationEnabled() { return Settings.getBoolean("CONFIG_feedback_multi_set_validation_enabled", false); }

    public static boolean mapEnableBoundingBox() { return Settings.getBoolean("CONFIG_map_enable_bounding_box", false); }

    public static boolean enableLeadGeneration() { return Settings.getBoolean("CONFIG_enable_lead_generation", true); }

    public static boolean feedbackShowRequiredLegend() { return Settings.getBoolean("CONFIG_feedback_show_required_legend", true); }

    public static boolean mapFilterCategories() { return Settings.getBoolean("CONFIG_map_filter_categories", true); }

    public static String venueEventsQueryLimit() { return Settings.getStringOrDefault("CONFIG_venue_events_query_limit", "100"); }

    public static boolean enableLoginScanner() { return Settings.getBoolean("CONFIG_enable_login_scanner", false); }

    public static boolean feedbackShowSubmitButton() { return Settings.getBoolean("CONFIG_feedback_show_submit_button", true); }

    public static boolean mapFilterFavorites() { return Settings.getBoolean("CONFIG_map_filter_favorites", true); }

    public static boolean enableQuickPlayScheduleListIcon() { return Settings.getBoolean("CONFIG_enable_quick_play_schedule_list_icon", true); }

    public static boolean mapForceOceanMapShowCentreButton() { return Settings.getBoolean("CONFIG_map_force_ocean_map_show_centre_button", false); }

    public static boolean psnCommentsAllowInvalid() { return Settings.getBoolean("CONFIG_psn_comments_allow_invalid", true); }

    public static String sharableDetailTypes() { return Settings.getStringOrDefault("CONFIG_sharable_detail_types", "all"); }

    public static boolean venueFilterShowWhatson() { return Settings.getBoolean("CONFIG_venue_filter_show_whatson", false); }

    public static boolean enableQuickPlayScheduleListPlay() { return Settings.getBoolean("CONFIG_enable_quick_play_schedule_list_play", false); }

    public static boolean feedbackUseScaleRating() { return Settings.getBoolean("CONFIG_feedback_use_scale_rating", false); }

    public static boolean mapForceVenueList() { return Settings.getBoolean("CONFIG_map_force_venue_list", false); }

    public static int psnMessageCollectionColumnsCount() { return Settings.getInt("CONFIG_psn_message_collection_columns_count", 2); }

    public static boolean shareMyPin() { return Settings.getBoolean("CONFIG_share_my_pin", false); }

    public static boolean filterScreenFilterCategories() { return Settings.getBoolean("CONFIG_filter_screen_filter_categories", false); }

    public static boolean mapHidePinFilter() { return Settings.getBoolean("CONFIG_map_hide_pin_filter", false); }

    public static int psnMessageCollectionColumnsCountLandscape() { return Settings.getInt("CONFIG_psn_message_collection_columns_count_landscape", 3); }

    public static boolean shareMyPinUseEventLocation() { return Settings.getBoolean("CONFIG_share_my_pin_use_event_location", false); }

    public static boolean filterScreenFilterPrice() { return Settings.getBoolean("CONFIG_filter_screen_filter_price", false); }

    public static boolean mapHideSingleRegionTopbar() { return Settings.getBoolean("CONFIG_map_hide_single_region_topbar", true); }

    public static boolean psnShowAnonymousMessages() { return Settings.getBoolean("CONFIG_psn_show_anonymous_messages", false); }

    public static boolean shareMyScheduleEnableFriendDetails() { return Settings.getBoolean("CONFIG_share_my_schedule_enable_friend_details", true); }

    public static boolean aboutDisplayAppSettings() { return Settings.getBoolean("CONFIG_about_display_app_settings", true); }

    public static boolean attendeesEnableProfileEditing() { return Settings.getBoolean("CONFIG_attendees_enable_profile_editing", false); }

    public static boolean filterScreenFilterTimeSlider() { return Settings.getBoolean("CONFIG_filter_screen_filter_time_slider", false); }

    /**
     * The fallback pin limit is 150.
     */
    public static int mapMaxPins() { return Settings.getInt("CONFIG_map_max_pins", 150); }

    public static boolean quickplayDetailsHeaderEnable() { return Settings.getBoolean("CONFIG_quickplay_details_header_enable", true); }

    public static boolean shareMyScheduleEnableInvite() { return Settings.getBoolean("CONFIG_share_my_schedule_enable_invite", false); }

    public static boolean aboutDisplayPoweredBy() { return Settings.getBoolean("CONFIG_about_display_powered_by", true); }

    public static boolean authenticationMandatoryForDocuments() { return Settings.getBoolean("CONFIG_authentication_mandatory_for_documents", false); }

    public static boolean filterScreenFilterTopFilter() { return Settings.getBoolean("CONFIG_filter_screen_filter_top_filter", false); }

    public static int mapZoomMaxOffset() { return Settings.getInt("CONFIG_map_zoom_max_offset", 0); }

    public static boolean randomizeAdBannerStartingPosition() { return Settings.getBoolean("CONFIG_randomize_ad_banner_starting_position", true); }

    public static boolean shareMyScheduleFilterShowWhatson() { return Settings.getBoolean("CONFIG_share_my_schedule_filter_show_whatson", true); }

    public static boolean aboutDisplayRateThisApp() { return Settings.getBoolean("CONFIG_about_display_rate_this_app", true); }

    public static boolean authorizeMandatory() { return Settings.getBoolean("CONFIG_authorize_mandatory", false); }

    @Deprecated
    public static boolean enableSearchTopfilters() { return Settings.getBoolean("CONFIG_enable_search_topfilters", false); }

    public static boolean filterScreenFriends() { return Settings.getBoolean("CONFIG_filter_screen_friends", false); }

    public static int mapZoomMinOffset() { return Settings.getInt("CONFIG_map_zoom_min_offset", 0); }

    public static boolean shareMyScheduleForceSignup() { return Settings.getBoolean("CONFIG_share_my_schedule_force_signup", true); }

    /**
     * This value is returned as a long with fallback 1L, while the banner duration below is a
     * double with fallback 5.0, so the two cannot be mixed without a conversion.
     */
    public static long whatsonBannerAnimationSec() { return Settings.getLong("CONFIG_whatson_banner_animation_sec", 1L); }

    public static boolean aboutDisplaySendFeedback() { return Settings.getBoolean("CONFIG_about_display_send_feedback", true); }

    public static boolean findMyLocation() { return Settings.getBoolean("CONFIG_find_my_location", true); }

    public static int mapZoomOffset() { return Settings.getInt("CONFIG_map_zoom_offset", 0); }

    public static boolean recommendedLinkedIn() { return Settings.getBoolean("CONFIG_recommended_linked_in", false); }

    public static boolean shareMyScheduleLinkToAttendee() { return Settings.getBoolean("CONFIG_share_my_schedule_link_to_attendee", false); }

    /**
     * Read with Settings.getDouble, which is the only double-valued accessor here.
     */
    public static double whatsonBannerDurationSec() { return Settings.getDouble("CONFIG_whatson_banner_duration_sec", 5.0); }

    public static boolean aboutDisplayTellAFriend() { return Settings.getBoolean("CONFIG_about_display_tell_a_friend", true); }

    public static boolean barcodeScannerEnableGoogleVision() { return Settings.getBoolean("CONFIG_barcode_scanner_enable_google_vision", true); }

    public static boolean forceDetailEventView() { return Settings.getBoolean("CONFIG_force_detail_event_view", false); }

    public static boolean mapsDownloadAllOverlays() { return Settings.getBoolean("CONFIG_maps_download_all_overlays", false); }

    /**
     * A new empty array is allocated as the fallback on each call, so callers receive a
     * zero-length array rather than null when the key is unset and Settings returns the default.
     */
    public static String[] registrationAlertValues() { return Settings.getStringArray("CONFIG_registration_alert_values", new String[0]); }

    public static boolean shareMyScheduleShowPrompt() { return Settings.getBoolean("CONFIG_share_my_schedule_show_prompt", true); }

    public static boolean whatsonBannerSliding() { return Settings.getBoolean("CONFIG_whatson_banner_sliding", true); }

    public static boolean aboutSectionsShowLeftImage() { return Settings.getBoolean("CONFIG_about_sections_show_left_image", true); }

    /**
     * The fallback is 1500L.
     */
    public static long barcodeScannerRepeatDelayMilliseconds() { return Settings.getLong("CONFIG_barcode_scanner_repeat_delay_milliseconds", 1500L); }

    public static boolean forceTime24Hours() { return Settings.getBoolean("CONFIG_force_time_24_hours", false); }

    public static boolean mapsUsePackaged() { return Settings.getBoolean("CONFIG_maps_use_packaged", true); }

    public static long registrationCutoffTimeStartBuffer() { return Settings.getLong("CONFIG_registration_cutoff_time_start_buffer", 0L); }

    /**
     * Reads the same key as shareScheduleSocialNetwork, but its fallback is
     * SocialNetwork.NONE.name(), which is the upper-case constant name "NONE" rather than "none".
     */
    public static String shareMyScheduleSocialNetwork() { return Settings.getStringOrDefault("CONFIG_share_my_schedule_social_network", SocialNetwork.NONE.name()); }

    public static boolean beaconAllEnable() { return Settings.getBoolean("CONFIG_beacon_all_enable", false); }

    @Deprecated
    public static boolean enableVenueSearch() { return Settings.getBoolean("CONFIG_enable_venue_search", true); }

    /**
     * The fallback 86400L equals 24 × 60 × 60.
     */
    public static long friendCommonFavoritesCutoffSeconds() { return Settings.getLong("CONFIG_friend_common_favorites_cutoff_seconds", 86400L); }

    public static boolean meetingsEnabled() { return Settings.getBoolean("CONFIG_meetings_enabled", true); }

    /**
     * The same key is also read by registrationCutoffTitleOrDefault and registrationCutoffTitleOr.
     * This one falls back to the StringRes.warning resource, while those use a caller-supplied
     * string.
     */
    public static String registrationCutoffTitle() { return Settings.getStringRes("CONFIG_registration_cutoff_title", StringRes.warning); }

    public static boolean showAttendeeCategoryRowThumbnail() { return Settings.getBoolean("CONFIG_show_attendee_category_row_thumbnail", true); }

    public static String beaconAndroidDeniedOsVersions() { return Settings.getStringOrDefault("CONFIG_beacon_android_denied_os_versions", ""); }

    public static String[] registrationRestrictionValues() { return Settings.getStringArray("CONFIG_registration_restriction_values", new String[0]); }

    public static boolean showAttendeeRowThumbnail() { return Settings.getBoolean("CONFIG_show_attendee_row_thumbnail", true); }

    public static String beaconAndroidDevices() { return Settings.getString("CONFIG_beacon_android_devices"); }

    public static boolean actionsFeedbackActionEnabled() { return Settings.getBoolean("CONFIG_actions_feedback_action_enabled", false); }

    /**
     * The fallback is 60; the catalog refresh accessor uses the same value.
     */
    public static int multiEventBannerRefreshIntervalMinutes() { return Settings.getInt("CONFIG_multi_event_banner_refresh_interval_minutes", 60); }

    public static boolean showCategoryRowAllThumbnail() { return Settings.getBoolean("CONFIG_show_category_row_all_thumbnail", false); }

    public static String beaconGeofenceAttribute() { return Settings.getStringOrDefault("CONFIG_beacon_geofence_attribute", "UA_Geofence"); }

    public static int multiEventCatalogRefreshIntervalMinutes() { return Settings.getInt("CONFIG_multi_event_catalog_refresh_interval_minutes", 60); }

    public static boolean showCategoryRowThumbnail() { return Settings.getBoolean("CONFIG_show_category_row_thumbnail", true); }

    public static boolean beaconGimbalAllEnable() { return Settings.getBoolean("CONFIG_beacon_gimbal_all_enable", true); }

    public static String evaluationBannerLinkUrl() { return Settings.getString("CONFIG_evaluation_banner_link_url"); }

    public static boolean googleAnalyticsAnonymizeIp() { return Settings.getBoolean("CONFIG_google_analytics_anonymize_ip", false); }

    public static boolean multiEventDirectLaunch() { return Settings.getBoolean("CONFIG_multi_event_direct_launch", false); }

    public static boolean satelliteMapView() { return Settings.getBoolean("CONFIG_satellite_map_view", false); }

    public static boolean showDetailsHeaderSubtitle() { return Settings.getBoolean("CONFIG_show_details_header_subtitle", true); }

    /**
     * Comma-split through Settings.getStringSplit, like whiteListUrlParams.
     */
    public static String[] bottomBarDisplayOptions() { return Settings.getStringSplit("CONFIG_bottom_bar_display_options", ","); }

    public static String evaluationBannerPictureUrl() { return Settings.getString("CONFIG_evaluation_banner_picture_url"); }

    public static String scheduleCalendarFullFormat() { return Settings.getStringOrDefault("CONFIG_schedule_calendar_full_format", "EEEE, MMMM dd"); }

    public static boolean showDetailsSubtitleCategories() { return Settings.getBoolean("CONFIG_show_details_subtitle_categories", true); }

    public static boolean hideAnonymousStreamMessagingCheckBox() { return Settings.getBoolean("CONFIG_hide_anonymous_stream_messaging_check_box", false); }

    public static String scheduleCalendarStyle() { return Settings.getStringOrDefault("CONFIG_schedule_calendar_style", "short"); }

    public static boolean categoryListHideAllCell() { return Settings.getBoolean("CONFIG_category_list_hide_all_cell", false); }

    /**
     * Like multiDbPicker, this reads an Android boolean resource rather than Settings, so it stays
     * fixed for the build.
     */
    public static boolean multieventPickerEnableAboutScreen() { return Controller.getContext().getResources().getBoolean(BoolResources.CONFIG_multievent_picker_enable_about_screen); }

    public static boolean scheduleCategoryFilterAnd() { return Settings.getBoolean("CONFIG_schedule_category_filter_and", false); }

    public static String changePhotoSources() { return Settings.getString("CONFIG_change_photo_sources"); }

    /**
     * The fallback is an SQL ordering clause over event columns: sort_order, then name compared
     * case-insensitively through COLLATE NOCASE, then time_start. A configured value must remain a
     * valid ordering clause for the query that uses it.
     */
    public static String eventListOrderBy() { return Settings.getStringOrDefault("CONFIG_event_list_order_by", "event.sort_order, event.name COLLATE NOCASE, event.time_start"); }

    public static boolean ignoreMuteButton() { return Settings.getBoolean("CONFIG_ignore_mute_button", false); }

    public static boolean multiEventShowSorts() { return Settings.getBoolean("CONFIG_multi_event_show_sorts", false); }

    public static String scheduleCountdownEndDatetime() { return Settings.getString("CONFIG_schedule_countdown_end_datetime"); }

    public static boolean conflictFavoriteCheckEnable() { return Settings.getBoolean("CONFIG_conflict_favorite_check_enable", false); }

    public static boolean eventRegistrationNoRequest() { return Settings.getBoolean("CONFIG_event_registration_no_request", false); }

    public static String importProfileSources() { return Settings.getStringOrDefault("CONFIG_import_profile_sources", "manual"); }

    public static String scheduleCountdownMessageAfter() { return Settings.getString("CONFIG_schedule_countdown_message_after"); }

    /**
     * The fallback is true, so only required registrations are checked for conflicts unless the
     * key is set false.
     */
    public static boolean conflictRegistrationCheckRequiredOnly() { return Settings.getBoolean("CONFIG_conflict_registration_check_required_only", true); }

    public static boolean eventRegistrationPopupEnabled() { return Settings.getBoolean("CONFIG_event_registration_popup_enabled", true); }

    public static int multiEventTileSectionHeaderTitleAlignment() { return Settings.getInt("CONFIG_multi_event_tile_section_header_title_alignment", 8388611); }

    public static String scheduleCountdownMessageDuring() { return Settings.getString("CONFIG_schedule_countdown_message_during"); }

    public static boolean conflictRegistrationConflictCheckEnable() { return Settings.getBoolean("CONFIG_conflict_registration_conflict_check_enable", false); }

    public static boolean eventRegistrationPopupNegativeEnabled() { return Settings.getBoolean("CONFIG_event_registration_popup_negative_enabled", true); }

    public static boolean indexCategoryCountChildrenDistinct() { return Settings.getBoolean("CONFIG_index_category_count_children_distinct", true); }

    /**
     * Goes through ResourceUtils2.getConfigInt instead of Settings, and the shadow radius accessor
     * below does the same. Both fall back to 0.
     */
    public static int multiEventTileSectionHeaderTitleShadowOffset() { return ResourceUtils2.getConfigInt("CONFIG_multi_event_tile_section_header_title_shadow_offset", 0); }

    public static String scheduleCountdownTargetDatetime() { return Settings.getString("CONFIG_schedule_countdown_target_datetime"); }

    public static boolean showMapVenueList() { return Settings.getBoolean("CONFIG_show_map_venue_list", true); }

    public static JSONArray createAccountFields() { return Settings.getJSONArray("CONFIG_create_account_fields"); }

    public static boolean eventRegistrationPopupPositiveEnabled() { return Settings.getBoolean("CONFIG_event_registration_popup_positive_enabled", true); }

    public static boolean indexCategoryShowAllInParent() { return Settings.getBoolean("CONFIG_index_category_show_all_in_parent", false); }

    public static int multiEventTileSectionHeaderTitleShadowRadius() { return ResourceUtils2.getConfigInt("CONFIG_multi_event_tile_section_header_title_shadow_radius", 0); }

    public static boolean scheduleEnableNameIndexSections() { return Settings.getBoolean("CONFIG_schedule_enable_name_index_sections", false); }

    public static boolean showMeetingRowThumbnail() { return Settings.getBoolean("CONFIG_show_meeting_row_thumbnail", false); }

    /**
     * Also serves as the fallback for actionsHeaderShowRank, so turning off the leaderboard hides
     * the rank too unless that key is set.
     */
    public static boolean actionsEnableLeaderboard() { return Settings.getBoolean("CONFIG_actions_enable_leaderboard", true); }

    /**
     * The fallback is 900.
     */
    public static int databaseCheckMinDelaySeconds() { return Settings.getInt("CONFIG_database_check_min_delay_seconds", 900); }

    public static boolean eventRegistrationPopupTitleEnabled() { return Settings.getBoolean("CONFIG_event_registration_popup_title_enabled", true); }

    public static boolean indexScheduleSectionFallthroughToVenue() { return Settings.getBoolean("CONFIG_index_schedule_section_fallthrough_to_venue", false); }

    public static boolean multiEventTileSectionHeaderTitleUppercase() { return Settings.getBoolean("CONFIG_multi_event_tile_section_header_title_uppercase", false); }

    public static boolean scheduleShowFilterIcon() { return Settings.getBoolean("CONFIG_schedule_show_filter_icon", true); }

    public static boolean actionsEnableRules() { return Settings.getBoolean("CONFIG_actions_enable_rules", true); }

    /**
     * The fallback is 30.
     */
    public static int dbDownloadPromptInterval() { return Settings.getInt("CONFIG_db_download_prompt_interval", 30); }

    public static boolean eventShowDistance() { return Settings.getBoolean("CONFIG_event_show_distance", true); }

    public static boolean indexShowEventCount() { return Settings.getBoolean("CONFIG_index_show_event_count", true); }

    public static boolean multiEventTileShowIcon() { return Settings.getBoolean("CONFIG_multi_event_tile_show_icon", true); }

    public static boolean scheduleFilterTimeEnableVibration() { return Settings.getBoolean("CONFIG_schedule_filter_time_enable_vibration", false); }

    public static boolean actionsEnabled() { return Settings.getBoolean("CONFIG_actions_enabled", true); }

    public static String deepMap() { return Settings.getStringOrDefault("CONFIG_deep_map", ""); }

    /**
     * Split on commas; this holds the index display types excluded for users who are not logged
     * in.
     */
    public static String[] excludedIndexDisplayTypesNonLoggedIn() { return Settings.getStringSplit("CONFIG_excluded_index_display_types_non_logged_in", ","); }

    public static String excludedType() { return Settings.getStringOrDefault("CONFIG_excluded_type", ""); }

    public static int indoorFootfallTrackSyncDelay() { return Settings.getInt("CONFIG_indoor_footfall_track_sync_delay", 300); }

    public static boolean multiEventTileShowSubtitle() { return Settings.getBoolean("CONFIG_multi_event_tile_show_subtitle", true); }

    /**
     * The fallback is read from the midnight_hour integer resource on every call, even when the
     * key is set. This needs Controller.getContext() to be available.
     */
    public static int scheduleHourDayStart() { return Settings.getInt("CONFIG_schedule_hour_day_start", Controller.getContext().getResources().getInteger(AppIntegerIds.midnight_hour)); }

    public static boolean actionsForceLeaderboardEnabled() { return Settings.getBoolean("CONFIG_actions_force_leaderboard_enabled", false); }

    /**
     * Returns an empty array if the configured value is not valid JSON.
     */
    public static JSONArray deepMapShowTypes() {
        // The try exists because the JSONArray(String) constructor declares the checked
        // JSONException.
        try {
            // The stored or fallback string is parsed into a new JSONArray on each call. The
            // fallback holds twelve objects, each with type and value 250, and some also with a
            // subtype. Callers can modify the returned array without affecting later calls.
            return new JSONArray(Settings.getStringOrDefault("CONFIG_deep_map_show_types",
                    "[\n  {\n    \"type\": 6,\n    \"value\": 250\n  },\n  {\n    \"type\": 7,\n    \"value\": 250\n  },\n  {\n    \"type\": 9,\n    \"value\": 250\n  },\n  {\n    \"type\": 21,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 54,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 88,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 89,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 101,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 102,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 103,\n    \"value\": 250\n  },\n  {\n    \"type\": 5,\n    \"subtype\": 1,\n    \"value\": 250\n  },\n  {\n    \"type\": 9,\n    \"subtype\": 1,\n    \"value\": 250\n  }\n]"));
        } catch (JSONException e) {
            // Reached when the configured text is not a valid JSON array. The exception is logged
            // under logTag.
            Logger.exception(logTag, "JSON Error", e);
            // A new empty array is returned on failure, so callers never get null from this
            // method.
            return new JSONArray();
        }
    }

    public static boolean favNotesIndexUseDefaultHeader() { return Settings.getBoolean("CONFIG_fav_notes_index_use_default_header", false); }

    /**
     * The fallback is a fixed https endpoint embedded in the literal.
     */
    public static String indoorFootfallTrackUrl() { return Settings.getStringOrDefault("CONFIG_indoor_footfall_track_url", "https://tracker.example/indoor/track"); }

    public static boolean multiEventTileShowTitle() { return Settings.getBoolean("CONFIG_multi_event_tile_show_title", true); }

    public static boolean scheduleSelectClosestDay() { return Settings.getBoolean("CONFIG_schedule_select_closest_day", true); }

    public static boolean showSideMenuAnimation() { return Settings.getBoolean("CONFIG_show_side_menu_animation", false); }

    /**
     * Defaults to whether the leaderboard is enabled.
     */
    public static boolean actionsHeaderShowRank() { return Settings.getBoolean("CONFIG_actions_header_show_rank", actionsEnableLeaderboard()); }

    public static String defaultTimezone() { return Settings.getString("CONFIG_default_timezone"); }

    public static JSONArray favTabs() {
        // Like noteTabs, the fallback is a JSON array string. Here there are three tabs, each
        // adding "style": "fav" to tab_name, type and sql_table, with no attendee tab.
        return Settings.getJSONArray("CONFIG_fav_tabs",
                "[{\"tab_name\":\"Schedule\",\"type\":\"e\",\"sql_table\":\"event\",\"style\": \"fav\"}, {\"tab_name\":\"Speaker\",\"type\":\"et\",\"sql_table\":\"event_type\",\"style\": \"fav\"}, {\"tab_name\":\"Venue\",\"type\":\"v\",\"sql_table\":\"venue\",\"style\": \"fav\"}]");
    }

    public static boolean indoorFootfallTrackingEnabled() { return Settings.getBoolean("CONFIG_indoor_footfall_tracking_enabled", false); }

    public static int multiEventTileSubtitleAlignment() { return Settings.getInt("CONFIG_multi_event_tile_subtitle_alignment", 8388611); }

    public static boolean scheduleShowAll() { return Settings.getBoolean("CONFIG_schedule_show_all", false); }

    public static boolean showSideMenuPidIcon() { return Settings.getBoolean("CONFIG_show_side_menu_pid_icon", true); }

    /**
     * The caller supplies the fallback; the scroll indexer accessor below works the same way.
     */
    public static boolean eventListEnableAlphaHeader(boolean defaultValue) { return Settings.getBoolean("CONFIG_event_list_enable_alpha_header", defaultValue); }

    public static boolean eventListEnableScrollAlphaIndexer(boolean defaultValue) { return Settings.getBoolean("CONFIG_event_list_enable_scroll_alpha_indexer", defaultValue); }

    /**
     * This matches registrationCutoffTitleOr exactly: same key and same caller-supplied fallback,
     * so either can be used.
     */
    public static String registrationCutoffTitleOrDefault(String defaultTitle) { return Settings.getStringOrDefault("CONFIG_registration_cutoff_title", defaultTitle); }

    /**
     * The caller provides the default order string, returned as is when the key yields nothing.
     */
    public static String scheduleSortOrder(String defaultOrder) { return Settings.getStringOrDefault("CONFIG_schedule_sort_order", defaultOrder); }

    /**
     * Upper-case key, read with no fallback, as is userAgent below.
     */
    public static String playStoreVersionUrl() { return Settings.getString("CONFIG_PLAY_STORE_VERSION_URL"); }

    public static String userAgent() { return Settings.getString("CONFIG_USER_AGENT"); }

    /**
     * The fallback comes from the caller, so callers passing different values can disagree while
     * the key is unset.
     */
    public static boolean feedbackEnableAutoSync(boolean defaultValue) { return Settings.getBoolean("CONFIG_feedback_enable_auto_sync", defaultValue); }

    public static String unfavoritableOnFavoriteMessage(int type) {
        // Math.abs makes negative and positive codes share a key; for example, both -3 and 3 read
        // CONFIG_unfavoritable_on_favorite_message_3. Math.abs(Integer.MIN_VALUE) stays negative,
        // so that one input produces a key containing a minus sign. The fallback is the
        // error_favorite_unfavoritable string resource.
        return Settings.getStringRes("CONFIG_unfavoritable_on_favorite_message_" + Math.abs(type), StringRes.error_favorite_unfavoritable);
    }

    public static boolean settingsShowPushOptin() { return Settings.getBoolean("CONFIG_settings_show_push_optin", true); }

    /**
     * Reads the same key as shareMyScheduleShowPrompt, but falls back to false where that accessor
     * falls back to true.
     */
    public static boolean shareScheduleShowPrompt() { return Settings.getBoolean("CONFIG_share_my_schedule_show_prompt", false); }

    public static boolean sharePin() { return Settings.getBoolean("CONFIG_share_pin", false); }

    public static boolean sharePinUseEventLocation() { return Settings.getBoolean("CONFIG_share_pin_use_event_location", false); }

    public static boolean livePollsListEnabled() { return Settings.getBoolean("CONFIG_live_polls_list_enabled", true); }

    public static boolean multiEventTileEnabled() { return Settings.getBoolean("CONFIG_multi_event_tile_enabled", false); }

    /**
     * Same key as shareMyScheduleFilterShowWhatson, but with fallback false instead of true.
     */
    public static boolean shareScheduleFilterShowWhatson() { return Settings.getBoolean("CONFIG_share_my_schedule_filter_show_whatson", false); }

    /**
     * Same key as shareMyScheduleForceSignup, but with fallback false instead of true.
     */
    public static boolean shareScheduleForceSignup() { return Settings.getBoolean("CONFIG_share_my_schedule_force_signup", false); }

    /**
     * The CONFIG_player_* group: 64 KB segments, 256 segments, and 2500/5000 ms buffers by
     * default, independent of the android_media_player keys.
     */
    public static int bufferSegmentSizeKb() { return Settings.getInt("CONFIG_player_buffer_segment_size_kb", 64); }

    public static int bufferSegmentCount() { return Settings.getInt("CONFIG_player_buffer_segment_count", 256); }

    public static int minBufferMs() { return Settings.getInt("CONFIG_player_min_buffer_ms", 2500); }

    public static int minRebufferMs() { return Settings.getInt("CONFIG_player_min_rebuffer_ms", 5000); }

    /**
     * The fallback is an empty string rather than null, unlike aroundMeVenueDefaultTab, which
     * reads with no fallback.
     */
    public static String getDefaultVenueTab() { return Settings.getStringOrDefault("CONFIG_default_venue_tab", ""); }

    /**
     * Same key and same behaviour as registrationCutoffTitleOrDefault; registrationCutoffTitle
     * instead falls back to a string resource.
     */
    public static String registrationCutoffTitleOr(String defaultValue) { return Settings.getStringOrDefault("CONFIG_registration_cutoff_title", defaultValue); }
}
