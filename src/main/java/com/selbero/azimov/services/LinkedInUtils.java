/*
 * Gathers the app's LinkedIn work. It stores the token and secret in Preferences, builds a client
 * and a request for each call, and offers JSON helpers, share text filled in from config
 * templates, and the post and message dialogs. Each public entry point first checks isAuthorized.
 * When it is true, the work starts at once on a new thread or the CPU executor. When it is false,
 * a LinkedInLoginEvent is posted carrying a callback that holds the prepared work or its
 * arguments.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.roles.sync.FacebookCallback;
import app.strings.AppConfig;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;
import app.strings.SemanticStrings;
import app.json.parser.JsonProvider;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.events.LinkedInLoginEvent;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.ListListener;
import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.interfaces.TextListener;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.ImageLoader;

import i.c.a.a_2;
import i.c.d.i_2;
import i.c.d.k_2;
import com.github.scribejava.core.model.Verb;
import i.c.e.c_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LinkedIn related utilities set.
 */
@SuppressWarnings("PMD.TooManyMethods") public class LinkedInUtils {

    /**
     * Builds a new client on each call from the configured consumer key and secret, a fixed
     * callback address and the text from getCallbackUrl.
     */
    public static c_2 createClient() {
        a_2 builder = new a_2();

        builder.a(i.c.a.a.c_2.class);

        builder.a(AppConfig.linkedinConsumerKey());
        builder.b(AppConfig.linkedinConsumerSecret());
        builder.c("http://linkedincallback.example");
        builder.d(getCallbackUrl());

        return builder.a();
    }

    public static String getCallbackUrl() {
        // Despite its name, this returns the configured authentication scope. Each '+' becomes a
        // space, so "a+b" turns into "a b", and null passes through unchanged.
        String url = AppConfig2.linkedinAuthenticationScope();
        if(url != null) {
            url = url.replaceAll("\\+", " ");
        }

        return url;
    }

    public static boolean isAuthorized() {
        k_2 token = loadAuthToken(Controller.getContext());
        // Both stored values must be nonempty. loadAuthToken passes empty strings when the
        // preference keys are missing.
        return !TextUtils.isEmpty(token.b()) && !TextUtils.isEmpty(token.a());
    }

    static k_2 loadAuthToken(Context context) {
        String token = Preferences.getInstance().getString("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN", "");
        String secret = Preferences.getInstance().getString("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN_SECRET", "");
        return new k_2(token, secret);
    }

    /**
     * Writes b() under the access-token key and a() under the secret key. These are the keys
     * loadAuthToken reads, in its constructor's order.
     */
    public static void saveAuthToken(k_2 accessToken) {
        Preferences preferences = Preferences.getInstance();

        preferences.putString("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN", accessToken.b());

        preferences.putString("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN_SECRET", accessToken.a());
    }

    public static void clearAuthToken(Context context) {
        Preferences preferences = Preferences.getInstance();
        preferences.remove("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN");
        preferences.remove("LinkedInShare_F.PREF_KEY_ACCESS_TOKEN_SECRET");
    }

    static JSONObject requestJson(Verb method, String url) throws JSONException {
        // Appends the format parameter, then parses the returned text with org.json. A reply that
        // is not a JSON object throws JSONException to the caller.
        String fullUrl = url + "?format=json";
        i_2 result = execute(method, fullUrl);
        return new JSONObject(result.a());
    }

    static Object requestRaw(Verb method, String url) throws JSONException {
        String fullUrl = url + "?format=json";
        i_2 result = execute(method, fullUrl);
        // Sends the same request as requestJson, but parses it with the app's JsonProvider parser,
        // so the result need not be a JSONObject.
        return JsonProvider.getInstance().getParser().parse(result.a());
    }

    private static i_2 execute(Verb method, String url) {
        // Each request uses a fresh client and the token as stored right now. A token saved or
        // cleared earlier therefore takes effect on the next call.
        c_2 client = createClient();
        k_2 token = loadAuthToken(Controller.getContext());

        i.c.d.c_2 request = new i.c.d.c_2(method, url);
        client.a(token, request);

        return request.i();
    }


    /**
     * Maps local profile keys to LinkedIn response field paths. The position fields read only the
     * first entry of positions.values. A new map is built on every call.
     */
    static Map<String, String> getProfileFieldMap() {
        Map<String, String> fields = new HashMap<String, String>();

        fields.put("first_name", "firstName");
        fields.put("last_name", "lastName");
        fields.put("company", "positions.values[0].company.name");
        fields.put("job", "positions.values[0].title");
        fields.put("picture_url", "pictureUrl");
        fields.put("picture_big_url", "pictureUrls.values[0]");
        fields.put("bio", "summary");
        fields.put("linkedin", "publicProfileUrl");
        fields.put("address", "location.name");
        fields.put("skills", "skills");
        fields.put("email", "emailAddress");

        return fields;
    }

    private static String getShareMessage(Context context) {
        String message = SemanticStrings.shareInviteSubject();

        // Replaces the event-name placeholder with the app_name string; text without the
        // placeholder is returned as is. getShareTitle performs the same substitution.
        if(message.contains("{:INFO_event_name:}")) {
            message = message.replace("{:INFO_event_name:}", context.getString(StringRes.app_name));
        }

        return message;
    }

    private static String getShareDescription(Context context) {
        String message = DeviceInfo.shareInviteLink();

        if(message.contains("{:INFO_pid:}")) {
            // Fills the pid placeholder from the model AppConfig. The result is the invite link
            // text, which callers pass on as the URL or description.
            message = message.replace("{:INFO_pid:}", com.selbero.azimov.model.AppConfig.getPid());
        }

        return message;
    }

    private static String getShareTitle(Context context) {
        String message = SemanticStrings.shareInviteBody();

        if(message.contains("{:INFO_event_name:}")) {
            message = message.replace("{:INFO_event_name:}", context.getString(StringRes.app_name));
        }

        return message;
    }

    static void postAsync(final Activity activity, final String title, final String headline,
            final String picUrl, final String description, String url,
            final BooleanListener result) {
        // post to linkedin
        Thread postThread = new Thread(
                new LinkedInShareTask(url, title, description, picUrl, headline, activity, result));

        postThread.start();
    }

    static void postMessageAsync(Activity activity, String title, String subject, String url) {
        new Thread(new LinkedInMailboxTask(title, url, subject, activity)).start();
    }

    static void fetchProfile(BooleanListener callback) {
        // Only posts a LinkedInLoginEvent with the callback; no profile data is requested here.
        postResult(callback);
    }

    static void showPostDialog(final Activity activity, final String title, final String headline,
            final String picUrl, final String description, final BooleanListener result) {
        final View view = View.inflate(activity, LayoutIds.linkedin_post_dialog, null);

        TextView titleView = view.findViewById(IdResources.title);
        titleView.setText(title);

        TextView descriptionView = view.findViewById(IdResources.description);
        descriptionView.setText(headline);

        final ImageView imageView = view.findViewById(IdResources.picture);

        // With no picture URL, the image view is hidden rather than left empty.
        if(!TextUtils.isEmpty(picUrl)) {
            ImageLoader.ImageRequest.create(imageView, picUrl).load();
        } else {
            imageView.setVisibility(View.GONE);
        }

        final AlertDialog dialog =
                new AlertDialog.Builder(activity).setView(view).create();

        view.findViewById(IdResources.btn_cancel)
                .setOnClickListener(new DialogDismissListener(dialog, result));

        view.findViewById(IdResources.btn_post).setOnClickListener(
                new SendMessageClickListener(view, activity, title, headline, picUrl,
                        description, dialog, result));

        // Lets the dialog window resize when the soft keyboard is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.show();
    }

    private static void postResult(BooleanListener callback) {
        // Every unauthorized path funnels through here, and the callback inside the event carries
        // the pending work.
        EventBus.post(new LinkedInLoginEvent(callback));
    }


    public static void sharePost(Activity activity, DataObject object) {
        LinkedInUtils.ensureAuthThenPost(activity, object.getDetails(activity),
                object.getDisplaySubtitle(activity), object.getTitleOrDefault(activity),
                object.getDisplayTitle(activity), new ShareResultCallback());
    }

    public static void share(Activity activity, BooleanListener result) {
        // The share message becomes the title, the invite body becomes the headline and the invite
        // link becomes the description. The app icon is used as the picture.
        final String title = getShareMessage(activity);
        final String url = getShareDescription(activity);

        LinkedInUtils
                .ensureAuthThenPost(activity, title, getShareTitle(activity),
                        DataObject.getAppIconUrl(activity), url, result);
    }

    private static void ensureAuthThenPost(Activity activity, String title, String headline,
            String picUrl, String description, BooleanListener result) {
        // When not signed in, the dialog arguments are wrapped in ProfileUpdateCallback and a
        // login event is posted instead of opening the dialog.
        if(!isAuthorized()) {
            postResult(
                    new ProfileUpdateCallback(activity, title, headline, picUrl, description,
                            result));
        } else {
            showPostDialog(activity, title, headline, picUrl, description, result);
        }
    }

    public static void postUpdate(ListListener callback) {
        // The thread is created before the check but started here only when already signed in;
        // otherwise ThreadResumeCallback keeps it. A Java Thread can be started only once.
        Thread friendFetcher = new Thread(new LinkedInFriendsFetcher(callback));

        if(!isAuthorized()) {
            postResult(new ThreadResumeCallback(friendFetcher, callback));
        } else {
            friendFetcher.start();
        }
    }

    /**
     * Expects {"values":[{"skill":{"name":...}}]} and turns each entry into
     * {"original_id":name,"tag":name}. If parsing fails partway, the error is printed and the
     * entries converted so far are returned. Bad input therefore yields a partial or empty array.
     */
    static JSONArray parseSkills(String text) {
        JSONArray result = new JSONArray();

        try {
            JSONObject obj = new JSONObject(text);
            JSONArray array = obj.getJSONArray("values");

            for(int i = 0; i < array.length(); i++) {
                JSONObject skill = array.getJSONObject(i);

                JSONObject convertedObject = new JSONObject();

                String tag = skill.getJSONObject("skill").getString("name");

                convertedObject.put("original_id", tag);
                convertedObject.put("tag", tag);

                result.put(convertedObject);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void connect() {
        // Starts the postComment request with a LinkedInSkillsUploader as its listener.
        postComment(new LinkedInSkillsUploader());
    }

    /**
     * Fetches the authenticated user's LinkedIn id and email and reports to the caller.
     *
     * @param callback The resuming code.
     */
    public static void syncProfile(BooleanListener callback) {
        // LinkedInProfileFetcher writes both keys together. When both exist, the callback gets
        // true at once on the calling thread and nothing is fetched.
        if(PreferenceStore.getDefault().contains("Sync_social_network_id") &&
                PreferenceStore.getDefault().contains("Sync_social_network_email")) {
            callback.onResult(true);
            return;
        }

        LinkedInProfileFetcher task = new LinkedInProfileFetcher(callback);

        if(!isAuthorized()) {
            postResult(new SocialSyncCallback(task, callback));
        } else {
            // Unlike the other entry points, this runs on the shared CPU pool rather than a new
            // thread. When not signed in, SocialSyncCallback submits the task there once it
            // receives true.
            TaskExecutor.getCpu().execute(task);
        }
    }

    public static void postComment(TextListener callback) {
        // Follows the same pattern as postUpdate, using LinkedInProfileTask. ThreadResumer holds
        // the unstarted thread while the login event is pending.
        Thread requester = new Thread(new LinkedInProfileTask(callback));

        if(!isAuthorized()) {
            postResult(new ThreadResumer(requester, callback));
        } else {
            requester.start();
        }
    }

    public static void postRequest(Activity activity, ResultListener<Pair<String, String>> callback) {
        // Follows the same pattern again, fetching through LinkedInPictureFetcher;
        // RunOnSuccessCallback holds the unstarted thread.
        Thread requester = new Thread(new LinkedInPictureFetcher(callback));

        if(!isAuthorized()) {
            postResult(new RunOnSuccessCallback(requester, callback));
        } else {
            requester.start();
        }
    }

    public static void showMessageDialog(Activity activity, FacebookCallback message,
            final BooleanListener callback) {
        final String title = getShareMessage(activity);
        final String description = getShareDescription(activity);
        final String subject = getShareTitle(activity);

        final View dialogContent =
                View.inflate(activity, LayoutIds.message_popup, null);

        final TextView subjectView = dialogContent.findViewById(IdResources.message_subject);
        // The subject view shows the share message. The body view shows the invite body text, a
        // newline and the link. Both views are handed to MessageSendListener.
        subjectView.setText(title);

        final TextView bodyView = dialogContent.findViewById(IdResources.message_body);
        bodyView.setText(subject + "\n" + description);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title is the popup string formatted with message.name.
        builder.setTitle(activity.getString(StringRes.linkedin_message_popup_title, message.name));
        builder.setView(dialogContent);
        builder.create();
        // Cancel has a null listener, so AlertDialog just dismisses the dialog. Send hands off to
        // MessageSendListener.
        builder.setNegativeButton(StringRes.cancel, null);
        builder.setPositiveButton(StringRes.message_popup_send,
                new MessageSendListener(activity, message, bodyView, subjectView, callback));
        builder.show();
    }
}
