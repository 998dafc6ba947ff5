package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for determining common user account restrictions based on incoming
 * access restriction JSON payloads.
 */
public class RestrictionChecker {

    /**
     * Restriction keys that can be checked against the user's permissions.
     */
    public enum Restriction {
        /**
         * Names are turned into keys by replacing "_" with ".". For example
         * attendee_messaging_instant becomes "attendee.messaging.instant", and that form must
         * match the user's permission ids.
         */
        attendee_list,
        attendee_messaging_instant,
        exhibitor_leadgen,
        attendee_messaging_email,
        attendee_stream,
        attendee_polls,
        custom_p1,
        custom_p2,
        custom_p3,
        custom_p4,
        custom_p5,
        custom_p6,
        custom_p7,
        custom_p8,
        media_video,
        action_connections
    }

    /**
     * Builder that accumulates restriction entries to be evaluated by the
     * checker. Accepts both typed enum values and arbitrary keys.
     */
    public static class RestrictionBuilder {

        JSONObject json;

        public RestrictionBuilder() {
            json = new JSONObject();
        }

        public static RestrictionBuilder of(Restriction restriction) {
            return new RestrictionBuilder().with(restriction);
        }

        public RestrictionBuilder with(Restriction restriction) {
            return add(restriction.toString().replaceAll("_", "."));
        }

        public RestrictionBuilder add(String restriction) {
            try {
                // The value is the string "1". matchesRestriction reads it with optInt, which
                // converts it to 1, so the entry counts.
                json.put(restriction, "1");
            } catch (JSONException e) {
                Logger.logException("Restriction", "add", e);
            }
            return this;
        }

        public JSONObject build() {
            return json;
        }
    }

    protected RestrictionChecker() {
    }

    private static RestrictionChecker instance;

    public static RestrictionChecker getInstance() {
        if (instance == null) {
            instance = new RestrictionChecker();
        }
        return instance;
    }

    /**
     * Possible access states for restricted elements.
     */
    public enum AccessState {
        /** the element should not be displayed */
        HIDDEN,
        /** the element may be displayed but should be disabled */
        DISABLED,
        /** the element is fully accessible */
        NORMAL
    }

    /**
     * Determines the access state for a restrictable element.
     *
     * @param context the context
     * @param restriction the restriction that controls the element
     * @param mode how restricted elements should be presented
     * @return the resolved access state
     */
    public AccessState getAccessState(Context context, String restriction, String mode) {
        // NORMAL whenever restriction or mode is empty or access is allowed. When access is not
        // allowed, "enabled" gives DISABLED, while "visible" and "hidden" both give HIDDEN. Any
        // other mode falls through to NORMAL.
        if (!TextUtils.isEmpty(restriction) && !TextUtils.isEmpty(mode) && !isAllowed(context, restriction)) {
            if (mode.equals("enabled")) {
                return AccessState.DISABLED;
            } else if (mode.equals("visible") || mode.equals("hidden")) {
                return AccessState.HIDDEN;
            }
        }

        return AccessState.NORMAL;
    }

    /**
     * Evaluates whether at least one of the supplied restriction keys grants
     * access for the current user.
     *
     * @param context the context
     * @param restrictions JSON object or plain permission identifier
     * @return {@code true} if no restriction is given or the user holds any referenced permission
     */
    public boolean isAllowed(Context context, String restrictions) {
        // An empty string allows access. Text that is not valid JSON is treated as a single
        // permission id.
        if (!TextUtils.isEmpty(restrictions)) {
            try {
                JSONObject json = new JSONObject(restrictions);
                return matchesRestriction(json);
            } catch (JSONException e) {
                return SyncPrefs.getUserPermissions().contains(restrictions);
            }

        }

        return true;
    }

    /**
     * Checks whether any of the provided restriction flags correspond to user
     * permissions.
     *
     * @param restrictions mapping of permission keys to enabled flags
     * @return {@code true} if a matching permission is present
     */
    public boolean matchesRestriction(JSONObject restrictions) {
        // Returns true if any key whose value reads as 1 is among the user's permissions. Other
        // values are ignored. A null or empty object gives false, unlike an empty string in
        // isAllowed.
        List<String> permission = SyncPrefs.getUserPermissions();
        if (restrictions != null) {
            Iterator<String> i = restrictions.keys();
            while (i.hasNext()) {
                String key = i.next();
                if (restrictions.optInt(key) == 1 && permission.contains(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks whether the user holds the permission for the supplied typed restriction.
     *
     * @param restriction the restriction to evaluate
     * @return {@code true} when the user holds the matching permission
     */
    public boolean isRestricted(Restriction restriction) {
        // Returns true when the user holds the permission for this restriction.
        return matchesRestriction(RestrictionBuilder.of(restriction).build());
    }
}
