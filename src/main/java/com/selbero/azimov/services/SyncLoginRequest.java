/*
 * Runs the Sync login as a JsonRequest. buildPayload turns getPostValues, plus an optional push
 * token, into a JSON body; getUrl chooses the endpoint; onSuccess parses the reply. A good reply
 * goes through handleResponse, which records the user, account links and roles in SyncManager and
 * then updates push tags, internal preferences, analytics and the HMAC key. After that,
 * onLoginResult reports through notifyListener on the main thread. Failures go through
 * notifyFailure, or through onResult for a failed connection. Subclasses such as
 * ExternalAuthRequest replace getPostValues, getTokens, requestNewSession and notifyListener, and
 * the inherited userAgent is the profile that getUrl and handleResponse read.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import app.analytics.AnalyticsComponent;
import app.appinfo.AppInfoProvider;
import app.appinfo.Product;
import app.roles.store.AccountLink;
import app.roles.store.JsonUserProfile;
import app.roles.store.Role;
import app.roles.store.SyncManager;
import app.roles.store.SyncSnapshot;
import app.roles.store.TokenAccountLink;
import app.roles.store.UserProfile;
import app.push.PushAppComponent;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.favorite2.AccessRestrictionUpdater;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login request against the Sync API; stores the returned user, roles and preferences.
 */
public class SyncLoginRequest extends JsonRequest {

    /**
     * onResult receives rolesLoaded and an error code, which is 0 when none was reported;
     * onSuccess is what ExternalAuthRequest calls in place of the UI refresh.
     */
    public interface LoginCallback {
        void onSuccess();
        void onResult(boolean rolesLoaded, int errorCode);
    }

    // Data provided by the request
    protected String username;
    protected String password;
    /**
     * When true, no loading dialog is created here and start shows no offline toast.
     */
    protected boolean fromCache;
    /**
     * Set by subclasses that send merge_ids; it makes updateUserStore pass the snapshot to the
     * user store even when the request path is not add_identity.
     */
    protected boolean identityMerge = false;

    protected final Context context = Controller.getContext();
    protected SharedPreferences prefs;
    protected LoginCallback listener;
    /**
     * Stays null unless the five-argument constructor ran with fromCache false.
     */
    DialogFragment pendingSync;

    /**
     * Leaves username, password and fromCache at their defaults, so no loading dialog is shown;
     * ExternalAuthRequest builds on this constructor.
     */
    public SyncLoginRequest(LoginCallback listener) {
        this.listener = listener;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SyncLoginRequest(Context context, LoginCallback listener, String username, String password, boolean fromCache) {
        this(listener);
        this.username = username;
        this.password = password;
        this.fromCache = fromCache;

        // A login from cached credentials runs quietly; only a user-started login shows the
        // loading dialog.
        if (!fromCache) {
            pendingSync = LinkedInFragment.showEmptyLoadingDialog();
        }
    }

    @Override
    protected void onSuccess(HttpURLConnection connection) throws IOException {
        // A non-empty error message ends the login with notifyFailure(false) before the body is
        // read. It is logged by its message field when it parses as JSON, and raw otherwise.
        String status = getErrorMessage();

        if (!TextUtils.isEmpty(status)) {
            try {
                JSONObject parse = new JSONObject(status);
                Log.i("SyncLoginRequest", "failed=" + parse.getString("message"));
            } catch (JSONException e) {
                Logger.log("SyncLoginRequest", "Sync.LoginRequest(): " + e.getMessage());
                Log.i("SyncLoginRequest", "failed=" + status);
            }

            notifyFailure(false);
            return;
        }

        String json = readResponse(connection);

        Logger.log("SyncLoginRequest", json);

        try {
            JSONObject result = new JSONObject(json);

            // A reply with error_code counts as a refusal; for example {"error_code":3} leads to
            // notifyListener(false, null, 3) and nothing is stored.
            if (result.has("error_code")) {
                int errorCode = result.getInt("error_code");
                notifyListener(false, null, errorCode);
                return;
            } else {
                // The username is saved only after a reply without error_code and only when it is
                // non-empty, so external logins, which have none, keep the stored value.
                if (AppUtil.isNotEmpty(username)) {
                    PreferenceStore.getInstance().putString("Sync_username", username);
                }

                // userAgent is passed as the pid under which links, roles and preferences are
                // stored.
                handleResponse(result, userAgent, connection);

                // In the base class this ends as notifyListener(true, null, 0) through
                // notifyFailure(true).
                onLoginResult(true, result);
            }
        } catch (JSONException e) {
            // Reached for an unparseable body and also for a JSONException thrown by
            // handleResponse, for example a missing user object or id; anything handleResponse
            // wrote before the throw is kept.
            Logger.log("SyncLoginRequest", "onRead: " + e.getMessage());
            notifyFailure(false);
        }
    }

    protected void onLoginResult(boolean rolesLoaded, JSONObject object) {
        // The base ignores the parsed object and forwards only rolesLoaded, with error code 0.
        notifyFailure(rolesLoaded);
    }

    protected void notifyFailure(boolean result) {
        notifyListener(result, null, 0);
    }

    @Override
    protected Object buildPayload() throws IOException {
        // The push token is added under the provider's own key whenever a PushAppComponent exists
        // and returns a non-null token, so subclass bodies carry it too; getPostValues must
        // therefore return a mutable map.
        Map<String, Object> postValues = getPostValues();

        PushAppComponent component = Product.getInstance().getComponent(PushAppComponent.class);
        if (component != null) {
            String value = component.getTokenProvider().getToken();
            if (value != null) {
                postValues.put(component.getTokenProvider().getKey(), value);
            }
        }

        JSONObject jsonObject = new JSONObject();

        try {
            for (Map.Entry<String, Object> pair : postValues.entrySet()) {
                jsonObject.put(pair.getKey(), pair.getValue());
            }
        } catch (JSONException e) {
            Logger.log("SyncLoginRequest", "onWrite", e);
        }

        // Example body: {"user":"u","pass":"p","pid":"<product id>"} plus the push token pair.
        return jsonObject.toString();
    }

    /**
     * Registers the user's roles and the "ua_tags" of the response as push service tags.
     */
    private static void addPushTags(JSONObject result) {
        try {
            PushTagManager2 tagManager = Product.getInstance().getComponent(PushTagManager2.class);

            // getString also accepts an array value and returns its JSON text, which is parsed
            // again below; a missing roles key throws, and the ua_tags step is then skipped as
            // well.
            String roles = result.getString("roles");
            if (AppUtil.isNotEmpty(roles)) {
                JSONArray jsonArray = new JSONArray(roles);

                for (int i = 0; i < jsonArray.length(); i++) {
                    tagManager.addRoleTag(jsonArray.getString(i));
                }
            }

            JSONObject jsonObject = result.getJSONObject("user");
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("ua_tags");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry gets the ua_tag/ prefix; for example "vip" becomes
                        // "ua_tag/vip".
                        tagManager.addTag("ua_tag/" + jsonArray.getString(i));
                    }
                }
            }

        } catch (JSONException e) {
            Logger.log("SyncLoginRequest", "SyncLoginRequest.addPushServiceTags(): " + e.getMessage());
        }
    }

    public static void start(Context context,
                             LoginCallback listener,
                             String username,
                             String password,
                             Boolean fromCache) {

        // Offline, nothing is dispatched and the listener is not called; only a login that is not
        // from cache shows the connection toast. fromCache is unboxed, so it must not be null.
        if (NetworkUtils.isNetworkAvailable()) {
            SessionManager.dispatch(new SyncLoginRequest(context, listener, username, password, fromCache));
        } else if (!fromCache) { // Show error otherwise
            FeedbackFactory.createToast()
                    .setMessageRes(StringRes.internet_connection_error)
                    .show();
        }
    }

    /**
     * @return The authentication url, or the add-identity url when a token for the product is already stored.
     */
    @Override
    public String getUrl() {
        // A stored token for userAgent sends the request to add_identity. updateUserStore compares
        // against that endpoint's path, and ExternalAuthRequest makes the same check to choose its
        // body.
        return TextUtils.isEmpty(SyncPrefs.getTokenForProfile(userAgent)) ? ApiEndpoint.live_authenticate.getUrl() : ApiEndpoint.add_identity.getUrl();
    }

    /**
     * Values sent in the body of the login request. ExternalAuthRequest provides its own.
     *
     * @return The values of the HTTP POST.
     */
    protected Map<String, Object> getPostValues() {
        // Returned mutable because buildPayload may add the push token to it.
        Map<String, Object> values = new HashMap<>(3);
        values.put("user", username);
        values.put("pass", password);
        values.put("pid", AppConfig.getProductId());
        return values;
    }

    /**
     * Provides any necessary tokens to be synced into the new role implementation.
     *
     * @return A list to which the {@link TokenAccountLink} is added.
     */
    protected List<AccountLink> getTokens() {
        // A new list on each call, because handleResponse appends the TokenAccountLink to it.
        return new ArrayList<>();
    }

    /**
     * Called when the request failed with another status than 401; runs the UI refresh on the main thread.
     */
    protected void requestNewSession() {
        AppUtil.runOnMainThread(new UiRefreshRunnable(this));
    }

    /**
     * Called on a successful login/get_roles request to invoke anything that needs to occur that involves the new roles implementation.
     * <br/><br/>
     * This will update the logged in user, persist the user's roles and update the session.
     *
     * @param response   The JSON result
     * @param pid        The product id
     * @param connection The connection of the request
     * @throws JSONException If there is an error parsing the results
     */
    void handleResponse(JSONObject response, String pid, HttpURLConnection connection) throws JSONException {
        // A null response skips all storing, but X-Session-Info is still read below.
        if (response != null) {
            AttendeeSync api = AttendeeSync.getInstance();
            // Captured before SyncManager is updated; updateSession uses it to decide on the
            // EbLoginParams tracking call.
            boolean noDB = !api.hasDb();

            AppInfoProvider appInfo = Product.getInstance().getComponent(AppInfoProvider.class);
            // A missing attendee_group_code sets the group to an empty string.
            appInfo.setAttendeeGroup(response.optString("attendee_group_code", ""));

            SyncManager syncManager = Product.getInstance().getComponent(SyncManager.class);
            // May be null after a parse error, and the null is passed on to SyncManager as it is.
            UserProfile user = makeUser(response);
            List<AccountLink> links = getTokens();

            // Stamped with the current time and placed after any links from getTokens.
            TokenAccountLink tokenAccountLink = new TokenAccountLink(response, System.currentTimeMillis());
            links.add(tokenAccountLink);
            List<Role> roles = makeRoles(response);

            // Throws JSONException when user or its id is absent, which onSuccess turns into
            // notifyFailure(false).
            JSONObject userObj = response.getJSONObject("user");
            long userId = userObj.getLong("id");
            // For a known user id, the user, the links and the attendee roles are updated
            // separately, the latter two keyed by pid; otherwise a whole snapshot is created from
            // the same parts.
            if (syncManager.findSnapshot(userId) != null) {
                syncManager.updateUser(userId, user);
                syncManager.updateLinks(userId, pid, links);
                syncManager.updateAttendees(userId, pid, roles);
            } else {
                syncManager.replaceSnapshot(userId, pid, user, roles, links);
            }

            addPushTags(response);

            Product.getInstance().getAnalytics().reset();

            // Roles - check for role change

            List<String> previous = SyncPrefs.getUserPermissions();
            saveInternalPrefs(response, pid);
            // Objects.equals also covers null lists; restrictions are updated only when the stored
            // permissions actually changed.
            if (!java.util.Objects.equals(SyncPrefs.getUserPermissions(), previous)) {
                new AccessRestrictionUpdater().updateRestrictions(true);
            }

            updateSession(syncManager.getCurrent(), connection, noDB);
        }

        // Read whether or not a response was handled; any non-empty value is stored as the HMAC
        // key.
        String sessionInfo = connection.getHeaderField("X-Session-Info");

        if (AppUtil.isNotEmpty(sessionInfo)) {
            NetworkUtils.storeHmacKey(sessionInfo);
        }
    }

    private void updateSession(SyncSnapshot current, HttpURLConnection connection, boolean noDB) {
        // Order: user-store update, snapshot listener, role events only when a snapshot exists,
        // and the EbLoginParams tracking call only when no database existed before this login.
        AnalyticsComponent analyticsComponent = Product.getInstance().getComponent(AnalyticsComponent.class);

        updateUserStore(current, connection, analyticsComponent);

        analyticsComponent.getChangeListener().onSnapshot(current);

        if (current != null) {
            analyticsComponent.getEvents().onRoles(current.getAttendees());
        }

        if (noDB) {
            analyticsComponent.getStore().track(new EbLoginParams(), SyncAccessFunction.INSTANCE);
        }
    }

    private void updateUserStore(SyncSnapshot current, HttpURLConnection connection, AnalyticsComponent analyticsComponent) {
        // Only URL paths are compared, so host and query differences don't matter; the snapshot
        // goes to the user store for an add_identity request or when identityMerge is set.
        Uri endpoint = Uri.parse(ApiEndpoint.add_identity.getUrl());
        String addIdentityPath = endpoint.getPath();

        String connecionEndpoint = connection.getURL().getPath();

        if (current != null) {
            if (addIdentityPath.equals(connecionEndpoint) || identityMerge) {
                analyticsComponent.getUserStore().onSnapshot(current);
            }
        }
    }

    @Override
    protected void onResult(boolean success) {
        // Only failures are handled here. A getPriority() of 401 ends with notifyFailure(false),
        // and any other value goes to requestNewSession.
        if (!success) {
            if (getPriority() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                notifyFailure(false);
            } else {
                requestNewSession();
            }
        }
    }

    /**
     * This method stores the internal preferences like permissions, game role and user profile flag.
     *
     * @param jsonObject The payload to parse
     */
    private static void saveInternalPrefs(JSONObject jsonObject, String profileUserId) {
        try {
            // user, user.profile and user.profile.data are all required; if any is missing, the
            // method throws before a single preference is written and the catch only logs it.
            JSONObject userObject = jsonObject.getJSONObject("user");
            JSONObject profileObject = userObject.getJSONObject("profile");

            JSONObject dataObject = profileObject.getJSONObject("data");
            // optString yields an empty string for a missing permissions or game_role.
            String permission = jsonObject.optString("permissions");
            String gameRole = jsonObject.optString("game_role");
            boolean profilePopulated = profileObject.optBoolean("populated", false);

            // Sharing is on only for the exact string "1"; a missing key defaults to "0", which
            // means off.
            String shareMySchedule = dataObject.optString("share_my_schedule", "0");
            boolean shareMyScheduleEnabled = shareMySchedule.equals("1");

            // The profile counts as hidden only for "0"; a missing key means visible.
            String profileVisible = dataObject.optString("profile_visible", "1");
            boolean profileHidden = profileVisible.equals("0");

            int top_filter = dataObject.optInt("top_filter", -1);
            String qrCode = dataObject.optString("qr_code");
            String originalSerial = dataObject.optString("original_serial");
            String userDataRaw = dataObject.toString();


            // profileUserId is the pid from handleResponse, so these values are stored per product
            // profile, while the share and opt-out flags are stored without it.
            SyncPrefs.setUserId(profileUserId, userObject.getLong("id"));
            SyncPrefs.setUserPermissions(profileUserId, permission);
            SyncPrefs.setUserGameRole(profileUserId, gameRole);
            SyncPrefs.setUserProfileExistsFlag(profileUserId, profilePopulated);
            SyncPrefs.setShareMyScheduleEnabled(shareMyScheduleEnabled);
            SyncPrefs.setTopFilter(profileUserId, top_filter);
            SyncPrefs.setQrCode(profileUserId, qrCode);
            SyncPrefs.setOriginalSerial(profileUserId, originalSerial);
            SyncPrefs.setUserDataRaw(profileUserId, userDataRaw);

            // Without an optional helper, the hidden flag is only stored. With one, the server's
            // visibility is applied when it differs from isGuest(): hidden on the server with
            // isGuest false calls hideProfile, and visible with isGuest true calls showProfile.
            if (Product.getInstance().createOptionalHelper() == null) {
                SyncPrefs.setAttendeeListOptOut(profileHidden);
            } else {
                boolean attendee_list_opt_out = AttendeeSync.getInstance().isGuest();
                if (profileHidden != attendee_list_opt_out) {
                    if (attendee_list_opt_out) {
                        AttendeeSync.getInstance().showProfile((BooleanListener) null);
                    } else {
                        AttendeeSync.getInstance().hideProfile(Controller.getContext(), null);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("SyncLoginRequest", "SyncLoginRequest.saveInternalPrefs(): " + e.getMessage());
        }
    }

    /**
     * Creates a new {@link UserProfile} from a given JSON response.
     *
     * @param json The JSON response from the API request
     * @return The current {@link UserProfile} or <code>null</code>.
     */
    static UserProfile makeUser(JSONObject json) {
        try {
            return new JsonUserProfile(json);
        } catch (JSONException e) {
            Logger.log("SyncLoginRequest", "SyncLoginRequest.makeUser(): " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses the `roles_map` key from the incoming request and returns a mapping between all roles and event admin ids.
     *
     * @param json The JSON response from the API request
     * @return The list of parsed {@link Role} items.
     */
    private static List<Role> makeRoles(JSONObject json) {
        try {
            List<Role> roles = new ArrayList<>();

            // Each entry becomes Role(key, value); for example {"12":"speaker"} gives
            // Role("12","speaker"). Any JSONException discards the roles parsed so far and returns
            // an empty list.
            JSONObject roleMap = json.getJSONObject("roles_map");
            Iterator<String> keys = roleMap.keys();

            while (keys.hasNext()) {
                String eaid = keys.next();
                String role = roleMap.getString(eaid);
                roles.add(new Role(eaid, role));
            }

            return roles;
        } catch (JSONException e) {
            Logger.log("SyncLoginRequest", "SyncLoginRequest.makeRoles(): " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Invokes the callback in a UI (main) thread.
     *
     * @param _username The currently used username
     * @param rolesLoaded Whether roles have been loaded
     * @param errorCode Any error code that occurred (valid only if there was an error).
     */
    protected void notifyListener(boolean rolesLoaded, String _username, int errorCode) {
        // Every base-class path passes null as the username; subclasses can override this to skip
        // the main-thread post, as ExternalAuthRequest does.
        AppUtil.runOnMainThread(new LoginResultRunnable(this, _username, rolesLoaded, errorCode));
    }

}
