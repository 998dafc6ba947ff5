/*
 * Turns each proxy setting into a typed getter, with one Settings lookup per call and a fallback.
 * The class keeps no fields, so instances are interchangeable and getters can be called in any
 * order. Text settings fall back to ProxyStrings constants or an empty string, and flags and
 * numbers fall back to literal defaults. The two JSON-object getters parse their text and return
 * null when parsing fails, so callers must check for null.
 */
package app.config;

import app.custom.ProxyStrings;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads proxy settings from the settings store, falling back to the bundled
 * {@link ProxyStrings} defaults.
 */
public class ProxyConfig {
    public String getPendingRemovalMessage() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_registration_pending_removal_message", ProxyStrings.SEMANTICS_EB_proxy_registration_pending_removal_message);
    }

    public String getPendingNegativeTitle() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_registration_pending_negative_title", ProxyStrings.SEMANTICS_EB_proxy_registration_pending_negative_title);
    }

    public String getEventCode() {
        // There is no bundled default here, so an unset event code yields an empty string rather
        // than a ProxyStrings value.
        return Settings.getStringOrDefault("API_EB_proxy_event_code", "");
    }

    public JSONArray getFavoriteTypesToSync() {

        // The fallback is the text of an empty JSON array, passed to Settings as a string.
        return Settings.getJSONArray("API_EB_proxy_favorite_types_to_sync", "[]");
    }


    public String getHost() {
        return Settings.getStringOrDefault("API_EB_proxy_host", ProxyStrings.API_EB_proxy_host);
    }

    public String getMeetingOrganizerTitle() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_meeting_organizer_title", ProxyStrings.SEMANTICS_EB_proxy_meeting_organizer_title);
    }

    public String getMeetingParticipantsTitle() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_meeting_participants_title", ProxyStrings.SEMANTICS_EB_proxy_meeting_participants_title);
    }

    public JSONObject getMeetingStatusMapping() {
        // Despite its variable name, this holds the configured mapping text; the bundled
        // ProxyStrings mapping is only the fallback.
        String defaultJson = Settings.getStringOrDefault("CONFIG_EB_proxy_meeting_status_mapping", ProxyStrings.CONFIG_EB_proxy_meeting_status_mapping);
        // Stays null when parsing fails, so the caller sees null rather than an empty object.
        JSONObject result = null;
        try {
            result = new JSONObject(defaultJson);
        } catch (JSONException e) {
            // invalid JSON: no mapping
        }
        return result;
    }

    public String getMeetingStatusTitle() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_meeting_status_title", ProxyStrings.SEMANTICS_EB_proxy_meeting_status_title);
    }

    public String getDefaultTopRightIconName() {
        return Settings.getStringOrDefault("CONFIG_proxy_meetings_default_top_right_icon_name", ProxyStrings.default_top_right_icon);
    }

    /**
     * Unlike most flags here, this defaults to true, so the icon is used unless a setting turns it
     * off.
     */
    public boolean usesTopRightIcon() {
        return Settings.getBoolean("CONFIG_proxy_meetings_uses_top_right_icon", true);
    }

    /**
     * Both missing-cluster-group texts fall back to the generic error message and the error title
     * rather than to constants of their own.
     */
    public String getClusterGroupErrorMessage() {
        return Settings.getStringOrDefault("SEMANTICS_proxy_request_missing_cluster_group_error_message", ProxyStrings.generic_error_msg);
    }

    public String getClusterGroupErrorTitle() {
        return Settings.getStringOrDefault("SEMANTICS_proxy_request_missing_cluster_group_error_title", ProxyStrings.error);
    }

    public String getRegistrationAddSuccessMessage() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_registration_add_success_message", ProxyStrings.SEMANTICS_EB_proxy_registration_add_success_message);
    }

    public String getRegistrationAddWaitlistMessage() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_registration_add_waitlist_message", ProxyStrings.SEMANTICS_EB_proxy_registration_add_waitlist_message);
    }

    public JSONObject getRegistrationErrorMapping() {
        JSONObject result = null;
        // Read with no default, so there is no bundled fallback mapping; a value that
        // AppUtil.isNotEmpty rejects skips parsing and returns null.
        String errorMappingJson = Settings.getString("CONFIG_EB_proxy_registration_error_mapping");

        if (AppUtil.isNotEmpty(errorMappingJson)) {
            try {
                result = new JSONObject(errorMappingJson);
            } catch (JSONException e) {
                // invalid JSON: no mapping
            }
        }

        return result;
    }

    public String getRegistrationFailureMessage() {
        return Settings.getStringOrDefault("API_registration_failure_message", ProxyStrings.api_registration_failure_message);
    }

    public String getRegistrationRemoveSuccessMessage() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_registration_remove_success_message", ProxyStrings.SEMANTICS_EB_proxy_registration_remove_success_message);
    }

    /**
     * Returns a boxed Boolean, as isPushFavoritesToEb does, while the other flags here return a
     * primitive boolean.
     */
    public Boolean isSurveyCountCheckEnabled() {
        return Settings.getBoolean("CONFIG_side_menu_survey_count_check_enabled", false);
    }

    public Boolean isPushFavoritesToEb() {
        // Defaults to true, so favorites are pushed unless the setting disables it.
        return Settings.getBoolean("CONFIG_sync_push_favorites_to_eb", true);
    }

    public boolean isRecommendationProxyEnabled() {
        return Settings.getBoolean("CONFIG_recommendation_not_logged_in_proxy_enabled", false);
    }

    public Long getSurveyCountRefreshTime() {
        return Settings.getLong("CONFIG_side_menu_survey_count_refresh_time", 3600L);
    }

    /**
     * This flag and the next three all default to false, so each proxy feature stays off until its
     * setting enables it.
     */
    public boolean usesFavorites() {
        return Settings.getBoolean("CONFIG_proxy_uses_favorites", false);
    }

    public boolean usesMeetings() {
        return Settings.getBoolean("CONFIG_proxy_uses_meetings", false);
    }

    public boolean usesWelroTia() {
        return Settings.getBoolean("CONFIG_proxy_uses_personal_times", false);
    }

    public boolean usesRegistrations() {
        return Settings.getBoolean("CONFIG_proxy_uses_registrations", false);
    }


    public String getVersion() {
        return Settings.getStringOrDefault("API_EB_proxy_version", ProxyStrings.API_EB_proxy_version);
    }


    public String getPendingAffirmativeTitle() {
        return Settings.getStringOrDefault("SEMANTICS_EB_proxy_registration_pending_affirmative_title", ProxyStrings.SEMANTICS_EB_proxy_registration_pending_affirmative_title);
    }
}
