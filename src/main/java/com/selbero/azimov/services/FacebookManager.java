/*
 * Facebook integration for the app, used through one lazily created instance. The constructor
 * builds a callback manager and two trackers, and reads the square picture sizes from dimension
 * resources. updatePermissions stores the granted and denied permission flags in the external sync
 * prefs. The sharing, invite, profile and friends calls first require a valid token and throw
 * LoginRequiredException without one. Calls that need a permission read its stored flag, then
 * either start a request built by J.a with a callback class or report a denial message. Login,
 * invite and share dialogs are opened by starting FacebookDialogActivity with an action string and
 * extras. onActivityResult hands results to the same callback manager that login passes on with
 * its callback.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.strings.DeviceInfo;
import app.strings.SemanticStrings;
import app.roles.sync.FacebookCallback;

import com.facebook.B;
import com.facebook.J;
import com.facebook.U;
import com.facebook.Y;
import com.facebook.b_2;
import com.facebook.d.K;
import com.facebook.k_2;
import com.facebook.l;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.FacebookDialogActivity;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.exception.LoginRequiredException;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.AppPreferences;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.interfaces.ListListener;
import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.interfaces.TextListener;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.TextFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class contains the facebook integration.
 *
 */
public class FacebookManager {

    /**
     * Set on the first getInstance call and reused after that; the constructor is protected, so
     * callers go through getInstance.
     */
    private static FacebookManager instance;
    /**
     * Both trackers get a() in the constructor and b() in stopTracking.
     */
    private final k_2 tracker;
    private final Y profileTracker;
    private final l callbackManager;
    /**
     * Pixel sizes for square profile pictures. They are package-private because
     * FriendsResponseHandler also uses them to build friend picture URLs.
     */
    final int thumbSize;
    final int wideThumbSize;

    protected FacebookManager() {
        Context ctx = Controller.getContext();
        B.a(AppUtil.isTabletLayout());
        B.c(ctx);
        callbackManager = l.a_2.a();

        tracker = new FacebookAccessTokenCallback(this);
        profileTracker = new SocialSyncTokenTracker(this);

        tracker.a();
        profileTracker.a();

        float thumbSizeDimension = ctx.getResources().getDimension(
                DimenRes.detail_thumb_bg);
        // The dimension is cut to int, so 48.7 becomes 48.
        thumbSize = (int) thumbSizeDimension;

        float thumbWideSizeDimension = ctx.getResources().getDimension(
                DimenRes.detail_wide_picture_bg_width);
        wideThumbSize = (int) thumbWideSizeDimension;

    }

    /**
     * Guard for the login-dependent methods: it throws before any work is done when isLoggedIn is
     * false.
     */
    private void requireLogin() throws LoginRequiredException {
        if (!isLoggedIn()) {
            throw new LoginRequiredException("Facebook login required");
        }
    }

    /**
     * Checks if the user has a valid auth token.
     */
    public boolean isLoggedIn() {
        b_2 token = b_2.n();
        return token != null && !token.v();
    }


    /**
     * Calls b() on the same two trackers that the constructor called a() on. The instance stays in
     * place, so a later getInstance does not rerun the constructor or call a() again.
     */
    public void stopTracking() {
        tracker.b();
        profileTracker.b();
        K.a().b();
    }

    /**
     * Replaces {:INFO_pid:} in the invite URL with the config pid, and {:INFO_event_name:} in
     * subject and body with the app name; for example, "Join {:INFO_event_name:}" becomes "Join
     * MyApp". Then share is called with the subject as name, the URL as link and the app icon as
     * picture. share can still throw LoginRequiredException after these strings are built.
     */
    public void shareApp() throws LoginRequiredException {
        String url = DeviceInfo.inviteUrl();
        if (url.contains("{:INFO_pid:}")) {
            url = url.replace("{:INFO_pid:}", AppConfig.getPid());
        }

        Context ctx = Controller.getContext();

        String subject = SemanticStrings.shareMySchedInviteSubject();
        if (subject.contains("{:INFO_event_name:}")) {
            subject = subject.replace("{:INFO_event_name:}", ctx.getString(StringRes.app_name));
        }

        String body = SemanticStrings.shareMySchedInviteBody();
        if (body.contains("{:INFO_event_name:}")) {
            body = body.replace("{:INFO_event_name:}", ctx.getString(StringRes.app_name));
        }
        share(subject, url, body, DataObject.getAppIconUrl(ctx));
    }

    public void shareStoreLink() throws LoginRequiredException {
        String campaignUrl = DeviceInfo.appStoreUrl();

        // A null or empty store URL falls back to the store page built from the package name; for
        // example, package com.example.app gives ...details?id=com.example.app.
        if (TextUtils.isEmpty(campaignUrl)) {
            campaignUrl = "https://play.google.com/store/apps/details?id=" +
                    Controller.getContext().getPackageName();
        }

        String firstLine = TextFormatter
                .format(DeviceInfo.storeShareText());
        String secondLine = TextFormatter
                .format(DeviceInfo.storeShareTitle());
        // The title line becomes the share name and the text line becomes the description.
        share(secondLine, campaignUrl, firstLine,
                DataObject.getAppIconUrl(Controller.getContext()));
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void login(final Activity act, BooleanListener callback) {
        K.a().a(callbackManager,
                new FacebookLoginCallback(this, callback));

        if (act != null) {
            Intent intent = new Intent(Controller.getContext(), FacebookDialogActivity.class);
            intent.setAction("login");
            act.startActivity(intent);
        } else {
            Intent intent = new Intent(Controller.getContext(), FacebookDialogActivity.class);
            intent.setAction("login");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Controller.getContext().startActivity(intent);
        }

    }

    /**
     * Each name in the set from r() sets its flag to true, and then each name in the set from o()
     * sets it to false. Because o() is written last, a name found in both sets ends up false. Only
     * user_friends and public_profile are stored, and a permission missing from both sets keeps
     * its earlier flag.
     */
    void updatePermissions(b_2 token) {
        Set<String> permissions = token.r();
        PreferenceStore prefs = SyncPrefs.getExternalPrefs();
        for (String p : permissions) {
            if ("user_friends".equals(p)) {
                prefs.putBoolean2(
                        "fb:::user_friends", true);
            } else if ("public_profile".equals(p)) {
                prefs.putBoolean2(
                        "fb:::public_profile", true);
            }
        }

        Set<String> deniedPermissions = token.o();
        for (String p : deniedPermissions) {
            if ("user_friends".equals(p)) {
                prefs.putBoolean2(
                        "fb:::user_friends", false);
            } else if ("public_profile".equals(p)) {
                prefs.putBoolean2(
                        "fb:::public_profile", false);
            }
        }
    }


    /**
     * Reports true without any request when AppPreferences already holds both the social network
     * id and the email. Otherwise, if the public_profile flag is set, it asks for id, name, email
     * and picture fields and FacebookMeCallback answers the listener. If the flag is not set, it
     * reports false.
     */
    public void checkEmailSync(final BooleanListener listener) throws LoginRequiredException {
        requireLogin();

        if (AppPreferences.get().contains("Sync_social_network_id") &&
                AppPreferences.get().contains("Sync_social_network_email")) {
            listener.onResult(true);
        } else {

            // fb user info
            if (SyncPrefs.getExternalPrefs().getBoolean2("fb:::public_profile", false)) {
                J request =
                        J.a(b_2.n(), new FacebookMeCallback(FacebookManager.this,listener));
                Bundle parameters = new Bundle();
                parameters
                        .putString("fields", "id,name,first_name,last_name,email,picture");
                request.a(parameters);
                request.b();
            } else {
                listener.onResult(false);
            }
        }
    }


    /**
     * Gets the user details; throws if the user needs to login first.
     */
    public void getUserInfo(final TextListener listener) throws LoginRequiredException {
        requireLogin();

        // The stored public_profile flag written by updatePermissions decides the branch, not the
        // live token.
        if (SyncPrefs.getExternalPrefs().getBoolean2("fb:::public_profile", false)) {
            // retrieve user info
            U.m();
            U profile = U.n();
            // A missing profile gives onText(null) and a denied permission gives the denial text,
            // so neither non-success case reaches onParams.
            if (profile != null) {
                listener.onParams(buildUserInfo(profile));
            } else {
                listener.onText(null);
            }

        } else {
            listener.onText(SemanticStrings.facebookPermissionPublicProfileDenied());
        }
    }

    /**
     * The map holds first_name, last_name, link and two square picture URLs. picture_url uses
     * thumbSize and picture_big_url uses wideThumbSize; for example, sizes 48 and 200 give 48x48
     * and 200x200 requests.
     */
    Map<String, String> buildUserInfo(U profile) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("first_name", profile.o());
        result.put("last_name", profile.q());

        Uri thumbUri = profile.a(thumbSize, thumbSize);
        result.put("picture_url",
                thumbUri.toString());

        Uri thumbWideUri = profile.a(wideThumbSize, wideThumbSize);
        result.put("picture_big_url", thumbWideUri.toString());

        result.put("link", profile.r()
                .toString());
        return result;
    }

    /**
     * Unlike getUserInfo, this does not read the public_profile flag. The pair holds the thumb URL
     * first and the wide URL second; with no profile the listener gets false and null.
     */
    public void getPictureUrls(final ResultListener<Pair<String, String>> listener) throws
            LoginRequiredException {
        requireLogin();

        U.m();
        U profile = U.n();
        if (profile != null) {
            Uri thumbUri = profile.a(thumbSize, thumbSize);
            String thumbStr = thumbUri.toString();

            Uri thumbWideUri = profile.a(wideThumbSize, wideThumbSize);
            String thumbWideStr = thumbWideUri.toString();

            listener.onResult(true, new Pair<>(thumbStr, thumbWideStr));
        } else {
            listener.onResult(false, null);
        }
    }


    /**
     * Reports a message instead of friends if the friends permission was not granted.
     */
    public void fetchFriends(final ListListener callback)
            throws LoginRequiredException {
        requireLogin();

        // Friends are requested only when the stored user_friends flag is true, and
        // FriendsResponseHandler turns the reply rows into list entries.
        if (SyncPrefs.getExternalPrefs().getBoolean2("fb:::user_friends", false)) {
            J request =
                    J.a(b_2.n(), new FriendsResponseHandler(this, callback));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,link,picture");
            request.a(parameters);
            request.b();
        } else {
            callback.onMessage(SemanticStrings.facebookPermissionUserFriendsDenied());
        }
    }

    /**
     * Builds the same invite body and pid-filled URL as shareApp and opens the invite dialog. The
     * to extra is added only when a recipient is given.
     */
    public void invite(FacebookCallback details) throws LoginRequiredException {
        Context context = Controller.getContext();
        requireLogin();

        String body = SemanticStrings.shareMySchedInviteBody();
        if (body.contains("{:INFO_event_name:}")) {
            body = body.replace("{:INFO_event_name:}",
                    Controller.getContext().getString(StringRes.app_name));
        }

        String campaignUrl = DeviceInfo.inviteUrl();
        if (campaignUrl.contains("{:INFO_pid:}")) {
            campaignUrl = campaignUrl.replace("{:INFO_pid:}", AppConfig.getPid());
        }

        Intent intent = new Intent(Controller.getContext(), FacebookDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("invite");
        intent.putExtra("url", campaignUrl);
        intent.putExtra("message", body);

        if (details != null) {
            intent.putExtra("to",
                    details.getId());
        }
        context.startActivity(intent);
    }

    /**
     * Both URL arguments go through normalizeUrl: title becomes the link extra and url becomes the
     * picture extra. name and message are passed as they are.
     */
    public void share(final String name,
                      final String title, final String message,
                      final String url)
            throws LoginRequiredException {
        requireLogin();

        // check validity by using URIs
        String urlToUse = normalizeUrl(title);
        String add = normalizeUrl(url);

        // show dialog
        Intent intent = new Intent(Controller.getContext(), FacebookDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("share");
        intent.putExtra("name", name);
        intent.putExtra("description", message);
        intent.putExtra("link", urlToUse);
        intent.putExtra("picture", add);
        Controller.getContext().startActivity(intent);
    }

    /**
     * Uses some data object as data.
     */
    public void shareWith(DataObject object) throws LoginRequiredException {
        // The summary becomes the share name, the category names the link, the details the
        // description and the title text the picture. An empty category text is replaced by the
        // store URL before it is normalized.
        Context context = Controller.getContext();
        String name = object.getSummaryText(context);
        String title = object.getCategoryNamesText(context);
        String caption = object.getDetails(context);
        String link = object.getTitleOrDefault(context);

        // send to facebook
        if (TextUtils.isEmpty(title)) {
            title = DeviceInfo.appStoreUrl();
        }
        share(name, title, caption, link);
    }

    private String normalizeUrl(final String target) {
        String urlToUse = target;
        // check validity by using URIs
        if (!TextUtils.isEmpty(target) && target.equals("http://")) {
            urlToUse = "";
        }

        if (!TextUtils.isEmpty(urlToUse)
                && (!urlToUse.startsWith("http://") && !urlToUse.startsWith("https://"))) {
            urlToUse = "http://" + urlToUse;
        }
        return urlToUse;
    }

    /**
     * Returns the manager built in the constructor, the same one onActivityResult forwards results
     * to and login passes along with its callback.
     */
    public l getCallbackManager() {
        return callbackManager;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }
}
