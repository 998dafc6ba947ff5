/*
 * Static accessors for sync and account data kept in preference stores. getPrefs resolves a
 * per-profile store when the multi-profile flag is on; otherwise it returns the global store and
 * ignores the user argument. External account keys resolve the same way under a separate flag.
 * Profile fields live in one JSON string under Sync_user_data, which is read and written one field
 * at a time. logout removes tokens and external credentials, and may wipe global preferences.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import app.appinfo.AppInfo;
import app.appinfo.AppInfoProvider;
import app.appinfo.Product;
import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.GlobalPreferences;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncPrefs {
    public static void clearToken(String user) {
        getPrefs(user).remove("Sync_token");
    }

    public static void setUserGameRole(String user, String name) {
        getPrefs(user).putString2("Sync_user_game_role", name);
    }

    public static void setUserPermissions(String user, String permissions) {
        getPrefs(user).putString2("Sync_user_permissions", permissions);
    }

    /**
     * Returns "" when no refresh token is stored.
     */
    public static String getRefreshToken(String user) {
        return getPrefs(user).getString2("Sync_refresh_token", "");
    }

    /**
     * Reads the same external_token key as getExternalAccessToken.
     */
    public static String getExternalToken() {
        return getExternalPrefs().getString2("external_token", "");
    }

    /**
     * Returns 0 when no expiry is stored.
     */
    public static long getTokenExpires(String user) {
        return getPrefs(user).getLong2("Sync_token_expires", 0L);
    }

    /**
     * "first last" from the given user's stored profile data, or null when neither is stored.
     */
    public static String getUserDisplayName(String user) {
        try {
            // A malformed stored blob throws here and yields null.
            JSONObject data = new JSONObject(getPrefs(user).getString2("Sync_user_data", "{}"));
            // optString gives "" for missing keys, so first_name "Ann" alone becomes "Ann " and
            // trims to "Ann". With neither key, " " trims to "" and null is returned.
            String name = (data.optString("first_name") + " " + data.optString("last_name")).trim();
            return name.isEmpty() ? null : name;
        } catch (JSONException e) {
            Logger.warn("Sync", "getUserDisplayName", e);
            return null;
        }
    }

    /**
     * Returns "" both for a missing field and for a malformed blob. isInstantAllowed relies on
     * this, since it treats "" as unknown and falls back to the attendee record.
     */
    public static String getUserData(String field) {
        String obj = getCurrentPrefs().getString2("Sync_user_data", "{}");
        try {
            obj = new JSONObject(obj).optString(field);
        } catch (JSONException e) {
            Logger.warn("Sync", "getUserData", e);
            return "";
        }
        return obj;
    }

    public static long getUserId(String user) {
        // Returns -1 when no id is stored.
        return getPrefs(user).getLong2("Sync_user_id", -1L);
    }

    public static void setUserId(String user, long userId) {
        getPrefs(user).putLong2("Sync_user_id", userId);
    }

    public static String getUserGameRole() {
        return getPrefs(AppConfig.getCurrentUser()).getString2("Sync_user_game_role", "");
    }

    /**
     * Permissions are expected as a JSON object mapping each name to a flag. For example,
     * {"edit":1,"view":0} yields ["edit"], because only values equal to 1 are kept.
     */
    public static List<String> getUserPermissions() {
        String permissionString = getPrefs(AppConfig.getCurrentUser()).getString2("Sync_user_permissions", "{}");

        // A stored "[]" would not parse as an object, so it short-circuits to the empty list. Any
        // other unparsable value is logged and also gives the empty list.
        if (!TextUtils.equals(permissionString, "[]")) {
            try {
                JSONObject permissionsObj = new JSONObject(permissionString);
                List<String> permissions = new ArrayList<>(permissionsObj.length());

                final Iterator<String> permissionsNames = permissionsObj.keys();
                while (permissionsNames.hasNext()) {
                    final String name = permissionsNames.next();
                    final int value = permissionsObj.optInt(name);

                    if (value == 1) {
                        permissions.add(name);
                    }
                }

                return permissions;
            } catch (JSONException e) {
                Logger.error("Sync", "Error parsing auth permission", e);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Tells if a user has a specific role.
     */
    public static boolean hasUserRole(String role) {
        // A null role never matches.
        if (role == null) {
            return false;
        }

        for (String r : getUserRoles()) {
            // The match ignores case, so "Admin" matches a stored "admin".
            if (r.equalsIgnoreCase(role)) {
                return true;
            }
        }

        return false;
    }

    public static void setUserProfileExists(String user) {
        getPrefs(user).putBoolean2("Sync_user_profile_exists", true);
    }

    @Deprecated
    public static List<String> getUserRoles() {
        // Roles are stored as a JSON array of strings under the current user's store. The default
        // is "[]", and a parse error gives an empty list.
        String roles = getPrefs(AppConfig.getCurrentUser()).getString2("Sync_user_roles", "[]");
        try {
            JSONArray obj = new JSONArray(roles);
            List<String> secondaryRoles = new ArrayList<>(obj.length());
            for (int i = 0; i < obj.length(); i = i + 1) {
                secondaryRoles.add(obj.getString(i));
            }
            return secondaryRoles;
        } catch (JSONException e) {
            Logger.warn("Sync", "Error parsing auth permission", e);
            return Collections.emptyList();
        }
    }

    /**
     * Reads the store of the profile named "" rather than the current user's store. Without
     * multi-profile, both resolve to the global store.
     */
    public static String getToken() {
        return getTokenForProfile("");
    }

    public static int getTopFilter() {
        // Returns -1 when no filter is stored. setTopFilter can write to any user's store, but
        // this reads only the current user's.
        return getPrefs(AppConfig.getCurrentUser()).getInt2("top_filter", -1);
    }

    public static boolean isAttendeeListOptOut() {
        return getPrefs(AppConfig.getCurrentUser()).getBoolean2("Sync_user_attendee_list_opt_out", false);
    }

    public static boolean isShareMyScheduleEnabled() {
        return getPrefs(AppConfig.getCurrentUser()).getBoolean2("Sync_user_share_my_schedule_enabled", false);
    }

    @Deprecated
    public static long getDefaultTokenExpires(Context context) {
        // Equivalent to getTokenExpires(""), so the context argument does not affect the result.
        return getTokenExpires("");
    }

    public static boolean hasToken(String user) {
        return getPrefs(user).contains("Sync_token");
    }

    public static boolean hasCurrentUserToken() {
        return getPrefs(AppConfig.getCurrentUser()).contains("Sync_token");
    }

    /**
     * Its flag is separate from the multi-profile flag, so external credentials can be global
     * while sync data is per profile, or the reverse.
     */
    public static PreferenceStore getExternalPrefs() {
        Context context = Controller.getContext();
        if (context.getResources().getBoolean(R.bool.CONFIG_attendee_multi_external_account)) {
            return Preferences.forProfile(context, AppConfig.getCurrentUser());
        }

        return GlobalPreferences.getInstance();
    }

    public static String getTokenForProfile(String profile) {
        return getPrefs(profile).getString2("Sync_token", "");
    }

    /**
     * Always returns true once the value is written.
     */
    public static boolean setOriginalSerial(String user, String serial) {
        getPrefs(user).putString2("Sync_original_serial", serial);
        return true;
    }

    public static long getExternalTokenExpires() {
        return getExternalPrefs().getLong2("external_token_expires", 0L);
    }

    public static String getOriginalSerial(String userSerial) {
        // Unlike most getters here, this returns null, not "", when nothing is stored.
        return getPrefs(userSerial).getString2("Sync_original_serial", null);
    }

    public static String getQrCode() {
        return getCurrentPrefs().getString2("pref_qr_code", "");
    }

    public static void setUserProfileExistsFlag(String user, boolean exists) {
        getPrefs(user).putBoolean2("Sync_user_profile_exists", exists);
    }

    public static void setShareMyScheduleEnabled(boolean shared) {
        getPrefs(AppConfig.getCurrentUser()).putBoolean2("Sync_user_share_my_schedule_enabled", shared);
    }

    public static PreferenceStore getPrefs(String user) {
        Context context = Controller.getContext();
        if (context.getResources().getBoolean(R.bool.CONFIG_attendee_multi_profile)) {
            return Preferences.forProfile(context, user);
        }

        return GlobalPreferences.getInstance();
    }

    /**
     * Reads the whole blob, replaces one field and writes the blob back, so other fields are kept.
     * For example, {"first_name":"Ann"} plus ("allow_instant","1") becomes
     * {"first_name":"Ann","allow_instant":"1"}. A malformed blob is logged and nothing is written.
     */
    public static void setUserData(String field, String value) {
        String rawData = getCurrentPrefs().getString2("Sync_user_data", "{}");
        try {
            JSONObject jsonData = new JSONObject(rawData);
            jsonData.put(field, value);
            getCurrentPrefs().putString2("Sync_user_data", jsonData.toString());
        } catch (JSONException e) {
            Logger.warn("Sync", "setUserData", e);
        }
    }

    public static String getExternalUserId() {
        return getExternalPrefs().getString2("external_user_id", "");
    }

    public static PreferenceStore getCurrentPrefs() {
        return getPrefs(AppConfig.getCurrentUser());
    }

    public static void setTopFilter(String user, int topFilter) {
        getPrefs(user).putInt2("top_filter", topFilter);
    }

    public static void logout(Context context) {
        clearToken(AppConfig.getCurrentUser());

        Preferences.reset();
        Preferences.clear();

        // External credentials are removed key by key from whichever store getExternalPrefs
        // resolves, which may be per profile or global.
        PreferenceStore er = getExternalPrefs();
        er.remove("external_username");
        er.remove("external_password");
        er.remove("external_user_id");
        er.remove("external_user_key");
        er.remove("external_token");
        er.remove("external_user_profile_email");
        er.remove("external_user_profile_name");
        er.remove("external_user_picture_url");

        // The full global wipe happens only without the multi-db picker and when login is required
        // at app start. The TOS flag and the AppInfo snapshot are captured first because clear()
        // erases every global key.
        if (!AppConfig2.multiDbPicker() &&
            context.getResources().getBoolean(R.bool.needs_login_on_app_start)) {
            // clear the shared preferences but remember the TOS preference and the app info on this device
            final boolean tosAccepted = GlobalPreferences.getInstance().getBoolean2("com.pritelor.screen.tos.PREF_TERMS_OF_SERVICE_ACCEPTED", false);
            final AppInfoProvider provider = Product.getInstance().getComponent(AppInfoProvider.class);
            final AppInfo snapshot = provider.snapshot();

            // commit() writes synchronously, so the wipe is complete before the TOS flag is
            // written back.
            GlobalPreferences.getInstance().getSharedPreferences2().edit().clear().commit();
            GlobalPreferences.reset();

            GlobalPreferences.getInstance().putBoolean2("com.pritelor.screen.tos.PREF_TERMS_OF_SERVICE_ACCEPTED", tosAccepted);

            // Restores the environment captured in the snapshot taken before the wipe.
            provider.setClusterGroup(snapshot.getEnvironment());
        } else {
            // clear social network prefs
            GlobalPreferences.getInstance().remove("Sync_social_network_id");
            // In this branch only the social network keys leave the global store, and all other
            // global preferences survive.
            GlobalPreferences.getInstance().remove("Sync_social_network_email");
        }
    }

    public static void setAttendeeListOptOut(boolean attendeeListOptOut) {
        getPrefs(AppConfig.getCurrentUser()).putBoolean2("Sync_user_attendee_list_opt_out", attendeeListOptOut);
    }

    public static String getExternalAccessToken() {
        return getExternalPrefs().getString2("external_token", "");
    }

    public static boolean hasExternalUser() {
        return getExternalPrefs().contains("external_user_id");
    }

    public static void setQrCode(String user, String qrCode) {
        getPrefs(user).putString2("pref_qr_code", qrCode);
    }

    /**
     * Replaces the whole blob without parsing it. If the value is not a JSON object, getUserData
     * then returns "" for every field.
     */
    public static void setUserDataRaw(String user, String userData) {
        getPrefs(user).putString2("Sync_user_data", userData);
    }

    /**
     * Login state depends on the external token, not on Sync_token. After logout removes
     * external_token, this returns false.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getExternalAccessToken());
    }

    /**
     * Returns false until a profile-exists flag is stored. setUserProfileExists can only set it to
     * true, while setUserProfileExistsFlag can also clear it.
     */
    public static boolean isUserProfileExists(String user) {
        return getPrefs(user).getBoolean2("Sync_user_profile_exists", false);
    }
}
