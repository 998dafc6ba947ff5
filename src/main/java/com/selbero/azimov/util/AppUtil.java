/*
 * Static helpers used across the app for screen metrics and layout mode, thread dispatch,
 * launching external intents (browser, mail, SMS, dialer, maps, PDF viewer, camera, store), JSON
 * and query-string parsing, keyboard and action bar control, Bluetooth state, and device and app
 * info. Most helpers read resources and system services through Controller.getContext(), so that
 * global context must be available before they are called. UrlOpener is a builder: a factory sets
 * the context and URL, setters add options, and open() then routes to an in-app navigation post, a
 * mail chooser, an in-app web screen or dialog, a confirmation dialog, or the external browser.
 * Two static fields are shared across calls: a lazily loaded per-install ID, guarded by
 * synchronization, and a plain Bluetooth flag.
 */
package com.selbero.azimov.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.core.analytics.events.ScreenEvent;
import app.beacon.BeaconComponent;
import app.strings.AppConfig2;
import app.appinfo.AppInfo;
import app.appinfo.AppInfoProvider;
import app.appinfo.Product;
import app.roles.store.SyncManager;
import app.roles.store.SyncSnapshot;
import app.push.PushAppComponent;

import c.h.a.b.c.e_2;
import c.h.a.b.c.g_2;

import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.BoolResources;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.dialogs.RateDialogFragment;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DocumentInfo;
import com.selbero.azimov.model.FileCacher;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.BoolHolder;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.multievent.MultiEventMode;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.ui.BaseFragment;
import com.selbero.azimov.ui.WebViewFragment;
import com.selbero.azimov.util.MessageCenter;
import com.selbero.azimov.util.feedback.ToastBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {
    /**
     * Cached per-install ID. It stays null until getUniqueId first loads or creates it, and is
     * then reused for the life of the process.
     */
    private static String uniqueId = null;
    /**
     * Read and written only through getBluetoothOn and setBluetoothOn. Nothing in this class sets
     * it from the adapter's real state, including registerBluetoothListener.
     */
    private static boolean bluetoothOn;

    /**
     * Converts dp to pixels, rounding to the nearest pixel.
     */
    public static int dpToPxRounded(final int dp) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. At
        // density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5. At density 2.625, 10 dp gives 26.25 + 0.5
        // = 26.75, so 26.
        final float scale = Controller.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Converts dp to pixels.
     */
    public static int dpToPx(int dp) {
        // applyDimension returns a float and the cast truncates it. At density 1.5, 3 dp gives
        // 4.5, which becomes 4, while dpToPxRounded gives 5 for the same input.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Controller.getContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * Converts pixels to sp.
     */
    public static float pxToSp(float px) {
        // scaledDensity includes the user's font scale. At density 2 with font scale 1.5,
        // scaledDensity is 3, so 30 px gives 10 sp.
        float sp = px / Controller.getContext().getResources().getDisplayMetrics().scaledDensity;
        return sp;
    }

    public static boolean isTablet() {
        // Both conditions must hold: the screen_sw600 resource boolean, resolved for the current
        // configuration, and the AppConfig2 tablet switch. Either one being false makes every
        // tablet check in this class false.
        return Controller.getContext().getResources().getBoolean(BoolResources.screen_sw600)
                && AppConfig2.enableTablet();
    }

    public static boolean isTabletLandscape() {
        return isTablet() && isLandscape();
    }

    @Deprecated
    public static boolean isTabletLayout() {
        // Delegates to DebugFlags and ignores the resource and config checks used by isTablet.
        return DebugFlags.isTabletLayout();
    }

    public static boolean isLandscape() {
        // Orientation is read from Controller.getContext()'s resources, not from a particular
        // activity's configuration.
        return Controller.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDualPane(final Activity activity) {
        // All four conditions must hold: a non-null activity, a true dual_pane resource, a
        // frame_slave view present in the activity's current view tree, and isTablet(). Because
        // findViewById is used, the result is false until that layout has been inflated.
        return activity != null
                && activity.getResources().getBoolean(BoolResources.dual_pane)
                && activity.findViewById(IdResources.frame_slave) != null
                && isTablet();
    }

    /**
     * Return the pixel resolution of the screen as a {@link Pair}. The first item in the Pair will be the width.
     */
    public static Pair<Integer, Integer> getDisplaySize(Context context) {
        // The size follows the current orientation, so the width and height values swap when the
        // device rotates.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new Pair<Integer, Integer>(Integer.valueOf(size.x), Integer.valueOf(size.y));
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Only a returned code of 0 counts as available. Any other code makes the method return
        // false.
        int res = e_2
                .a().c(context);
        return res == 0;
    }

    /**
     * Checks the slave screen state.
     */
    public static boolean isSlavePaneShown(Activity activity) {
        // isDualPane has already confirmed that frame_slave exists, so isShown() is never called
        // on a null view. isShown also requires every ancestor of the view to be visible.
        return activity != null
                && isDualPane(activity)
                && activity.findViewById(IdResources.frame_slave).isShown();
    }

    /**
     * True if the slave pane is shown and the given role is not the slave role.
     */
    public static boolean isMasterVisible(Activity context, SyncRole syncRole) {
        // A null syncRole does not equal SLAVE, so it counts as a master role whenever the slave
        // pane is shown.
        return isSlavePaneShown(context)
                && !SyncRole.SLAVE.equals(syncRole);
    }

    public static boolean isMasterOnlyLandscape(Activity context, SyncRole syncRole) {
        // True in landscape whenever the master is not shown beside a visible slave pane. That
        // covers a single-pane layout, a hidden slave frame, or a SLAVE role.
        return !isMasterVisible(context, syncRole)
                && AppUtil.isLandscape();
    }

    public static boolean isTabletMasterOnly(Activity context, SyncRole syncRole) {
        // The same negation as isMasterOnlyLandscape, but combined with isTablet() instead of the
        // orientation check.
        return !isMasterVisible(context, syncRole)
                && AppUtil.isTablet();
    }

    // Returns the elements present in both sets
    public static <T> Set<T> intersect(Set<T> s1, Set<T> s2) {
        // Iterates s1 and probes s2, so the cost follows the size of s1. Neither input is changed,
        // and a new HashSet is returned. {1,2,3} and {2,3,4} give {2,3}. A null set throws.
        final Set<T> result = new HashSet<T>();
        for (T t : s1) {
            if (s2.contains(t)) {
                result.add(t);
            }
        }
        return result;
    }

    public static String[] toStringArray(long[] array) {
        // Order and length are kept: {5, -1} gives {"5", "-1"}. An empty array gives an empty
        // array.
        final String[] ret = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            ret[i] = Long.toString(array[i]);
        }
        return ret;
    }

    public static boolean runWhenUiReady(final androidx.fragment.app.Fragment fragment, Runnable task) {
        // Returns false and drops the task when fragment is null, isDetached() is true or isAdded() is false.
        if (fragment == null || fragment.isDetached() || !fragment.isAdded()) {
            Logger.log("UTIL", "runOnUiThread:cannot run task!");
            return false;
        }
        // The task is wrapped in a FragmentSafeRunnable and sent through runOnUiThread. That call
        // still returns false if getActivity() is null or the activity is finishing.
        return runOnUiThread(fragment.getActivity(), new FragmentSafeRunnable(fragment, task));
    }

    @Deprecated
    public static boolean runOnUiThread(Activity activity, Runnable task) {
        // A null or finishing activity returns false without running the task. A true result means
        // the task ran inline or was queued, not that it has already finished.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // On the main thread the task runs synchronously before this method returns. From any
        // other thread it is queued on the activity's UI thread.
        if (isMainThread()) {
            task.run();
        } else {
            activity.runOnUiThread(task);
        }
        return true;
    }

    public static void runOnMainThread(final Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            // A new Handler bound to the main looper queues the task. Unlike runOnUiThread, no
            // activity is needed, and no result reports whether the task will run.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static boolean isMainThread() {
        // Compares thread identity with the main looper's thread, so the check is correct on any
        // thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void openAudio(Context context, String link, String title) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(link), "audio/*");
        context.startActivity(Intent.createChooser(i, title));
    }

    /**
     * Prepend "http://" if not already present.
     */
    public static String withHttpPrefix(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Get hash map from JSON object.
     *
     * @param json {@link JSONObject} to convert
     * @return {@link Map} The read values
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        // Every value is stored through optString. Numbers become their string form, and nested
        // objects or arrays become their JSON text, so {"a":1} maps a to "1". A null json throws.
        Map<String, String> map = new HashMap<>(json.length());
        Iterator<String> it = json.keys();

        while (it.hasNext()) {
            String key = it.next();
            map.put(key, json.optString(key));
        }

        return map;
    }

    public static boolean isNonEmptyMap(final Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Whether the text is a whole number that fits an int.
     */
    public static boolean isNumeric(String s) {
        // Null and "" are rejected before parsing. parseInt fails for values outside the int range
        // or containing a decimal point, so "2147483648" and "1.0" give false, while "-5" and "+5"
        // give true.
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isDatabaseReady() {
        // The database counts as ready when the multi-database picker is off. When it is on,
        // readiness is shown only by the presence of the currentDbName key in the preference
        // store.
        return !AppConfig2.multiDbPicker() ||
                PreferenceStore.getPrefs().contains("currentDbName");
    }

    /**
     * Opens an URL in the device's default browser/app.
     */
    public static void openUrl(Context context, String url) {
        // Always applies the scheme check in openUrlChecked.
        openUrlChecked(context, url, true);
    }

    /**
     * Opens an URL in the device's default browser/app. URL is checked for http(s) if flag is set.
     */
    public static void openUrlChecked(Context context, String url, boolean checkUrl) {
        // check to see if this is a normal "external" link and if so
        // then redirect to the device default browser

        if (checkUrl
                && url != null
                && url.length() >= 4
                && !url.substring(0, 4).equalsIgnoreCase("http") // and also not http:// or https://
                && !url.startsWith(
                context.getString(StringRes.app_url_scheme))) { // or an application scheme set in
            // the config
            url = "http://" + url;
        }

        Product.getInstance().getAnalytics().track(new ScreenEvent("Browser" + url));

        openUri(context, url);
    }

    /**
     * Opens the URI in the device's default browser/app.
     */
    public static void openUri(Context context, String uri) {
        Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        externalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No installed app may handle the URI's scheme.
        try {
            context.startActivity(externalIntent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged, so callers get no signal that nothing was opened.
            Logger.log("UTIL", e.getMessage());
        }
    }

    /**
     * Show an SMS application chooser with the given message body.
     *
     * @param number The recipient's number, may be null.
     * @param body   The message text.
     */
    public static void sendSms(Context context, String number, String body) {
        Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
        // The recipient is not part of the sms: URI. It travels in the address extra and only when
        // number is non-null; otherwise the chosen app is left without a recipient.
        mmsIntent.setData(Uri.parse("sms:"));
        mmsIntent.putExtra("sms_body", body);
        if (number != null) {
            mmsIntent.putExtra("address", number);
        }
        // The chooser title is a fixed literal, not a string resource.
        context.startActivity(Intent.createChooser(mmsIntent, "Send SMS"));
    }

    /**
     * Open possibly mailto link.
     */
    public static void sendMailTo(Context context, String link) {
        if (context != null) {
            // A null context, or a link that does not start with the exact lowercase "mailto:", is
            // ignored silently.
            if (!TextUtils.isEmpty(link) && link.startsWith("mailto:")) {
                MailTo m = MailTo.parse(link);
                // Only the single To address parsed from the link is passed on. There is no
                // attachment, and the null title makes sendEmail use the email string resource.
                AppUtil.sendEmail(context, new String[]{m.getTo()}, m.getSubject(), m.getBody(), null, null);
            }
        }
    }

    /**
     * Show an email share application chooser dialog.
     *
     * @param context     The context in which the send was triggered.
     * @param attachment  The file attachment for the email.
     * @param dialogTitle The title to appear in app chooser dialog.
     */
    public static void sendEmail(Context context,
                                 String[] emails,
                                 String subject,
                                 String body,
                                 File attachment,
                                 String dialogTitle) {
        // create the intent for sending email
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK is set here and again on the chooser below, so the chain can start from a
        // context that is not an activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // set the content
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Only a body containing both "<html>" and "</html>" is sent as text/html, after being
        // converted to styled text. Every other body, including null, takes the branch that ends
        // with the message/rfc822 type.
        if (body != null && body.contains("<html>") && body.contains("</html>")) {
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        } else {
            emailIntent.setType("plain/text");
            emailIntent.setType("message/rfc822");
            // set the body of the message
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }

        // attach the file, if any
        if (attachment != null) {
            // The URI comes from getFileUri, which gives a FileProvider content URI for files
            // under the app's data folder. The read grant lets the receiving app open that URI.
            emailIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, attachment));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // A null or empty dialogTitle falls back to the email string resource.
        context.startActivity(Intent.createChooser(
                emailIntent,
                TextUtils.isEmpty(dialogTitle)
                        ? context.getString(StringRes.email)
                        : dialogTitle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Dial the default telephone; with the given number
     *
     * @param context The context in which the dial was triggered.
     * @param number  The telephone number to call
     */
    public static void dialPhone(Context context, String number, String title) {
        // The number is appended exactly as given after "tel:". A null number produces the text
        // "tel:null".
        Uri telUri = Uri.parse("tel:" + number);

        dialUri(context, title, telUri);
    }

    /**
     * Dial any uri.
     *
     * @param context The context in which the dial was triggered.
     * @param title   The title to appear in app chooser dialog.
     * @param uri     The uri to call to
     */
    public static void dialUri(Context context, String title, Uri uri) {
        // ACTION_DIAL only opens a dialer with the URI filled in. The user still has to place the
        // call.
        Intent calIntent = new Intent(Intent.ACTION_DIAL, uri);

        context.startActivity(Intent.createChooser(calIntent, title));
    }

    /**
     * Open possibly geo link.
     */
    public static void openMapDirections(Context context, final LatLng geoLatLng, String address) {
        String uriLink;
        // The pair is used only when geoLatLng is non-null and a and b are not both zero. A value
        // of exactly 0,0 falls back to the address text.
        if (geoLatLng != null && (geoLatLng.a != 0 || geoLatLng.b != 0)) {
            uriLink = geoLatLng.a + "," + geoLatLng.b;
        } else {
            uriLink = address;
        }
        // Launch Google Maps
        String uri = "http://maps.google.com/maps?daddr=" + uriLink;
        // The destination, either the "a,b" pair or the raw address, is appended unencoded to the
        // daddr query. It is then opened through openUri in whichever app handles the link.
        openUri(context, uri);
    }

    public static void openLinkInActivity(final String url, Activity activity) {
        // Posts BoolHolder(true) on the event bus before opening. What the flag means is decided
        // by the bus subscribers.
        EventBus.post(new BoolHolder(true));
        // A DocumentInfo with only its URL set is passed to the product's document opener. A
        // FileDownloadListener tied to the activity and a NoOpProgressListener go with it.
        DocumentInfo doc = new DocumentInfo(null, null, null);
        doc.setUrl(url);
        Product.getInstance().createDocumentOpener().openDocument(activity,
                null,
                null,
                doc,
                new FileDownloadListener(activity),
                new NoOpProgressListener());
    }

    /**
     * Opens a PDF file in its default app.
     */
    public static void openPdf(Context context, final File file) {
        // Returns without any feedback when the context or the file is null.
        if (context == null || file == null) {
            return;
        }
        Intent target;
        // The parent of the cache directory is the app's private data folder. Files under it need
        // a content URI before another app can read them.
        final String appFolder =
                context.getCacheDir()
                        .getParent();
        // The path test is a plain string prefix comparison.
        if (file.toString().startsWith(appFolder)) {
            try {
                // this is an internal app file so we need to use the proper content provider
                Uri uri =
                        FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileprovider",
                                file);
                target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndType(uri, "application/pdf");
                // The read grant lets the chosen viewer open the content URI. CLEAR_TOP is set
                // alongside it.
                target.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } catch (Exception e) {
                // getUriForFile throws when the file lies outside the paths the provider is
                // configured for. The exception text is then shown as a long toast and nothing
                // opens.
                MessageCenter.toast()
                        .setText(e.getLocalizedMessage())
                        .setDuration(ToastBuilder.ToastDuration.LONG)
                        .show();
                return;
            }
        } else {
            Uri uri = Uri.fromFile(file);
            target = new Intent(Intent.ACTION_VIEW);
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            target.setDataAndType(uri, "application/pdf");

        }
        // This check runs before the chooser is built, so a device with no PDF viewer gets an
        // explanatory toast instead of an empty chooser.
        if (target.resolveActivity(context.getPackageManager()) == null) {
            MessageCenter.toast()
                    .setMessageRes(StringRes.err_missing_pdf_viewer)
                    .setDuration(ToastBuilder.ToastDuration.LONG)
                    .show();
            return;
        }

        Intent intent = Intent.createChooser(target, context.getString(StringRes.open_using));
        // NEW_TASK allows a context that is not an activity. Combined with MULTIPLE_TASK, the
        // chooser starts in a new task each time.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    /**
     * Builder for opening a URL or a block of HTML. Create it with one of the factories, chain the
     * options, then call open().
     */
    public static class UrlOpener {
        Context context;
        /**
         * open() may rewrite url: a value starting with "/" gets the app scheme and "://" put in
         * front of it.
         */
        String url;

        private androidx.fragment.app.FragmentActivity fragmentActivity;
        /**
         * HTML handed to the web screen through Nav.setHtml. Only createWithTag sets it.
         */
        private String tag;
        private String referrer;

        /**
         * externalSet records that setConfirmExternal was called, whatever value was passed. Once
         * it is set, open() skips the in-app web branch and goes to the confirmation dialog or
         * straight to the browser.
         */
        private boolean confirmExternal;
        private boolean externalSet;
        /**
         * Defaults to true and has no setter. Its value is passed to Nav.setCanGoBack.
         */
        private boolean animated = true;
        private boolean fullScreen;
        private boolean hideToolbar;
        private boolean clearStack;
        private boolean showAsDialog;

        @Deprecated
        public static UrlOpener create(Context context, String url) {
            UrlOpener res = new UrlOpener();
            res.context = context;
            res.url = url;
            return res;
        }

        /**
         * No URL is set, so open() takes the empty-URL path and shows the web screen with htmlTag
         * as its content.
         */
        public static UrlOpener createWithTag(androidx.fragment.app.FragmentActivity activity, String htmlTag) {
            UrlOpener res = new UrlOpener();
            // The application context is kept, while the activity itself is stored separately for
            // fragment transactions.
            res.context = activity.getApplicationContext();
            res.fragmentActivity = activity;
            res.tag = htmlTag;
            return res;
        }

        public static UrlOpener createForFragment(androidx.fragment.app.FragmentActivity fragment,
                                                  String url) {
            UrlOpener res = new UrlOpener();
            res.context = fragment.getApplicationContext();
            res.fragmentActivity = fragment;
            res.url = url;
            return res;
        }

        public UrlOpener asDialog() {
            this.showAsDialog = true;
            return this;
        }

        public UrlOpener asFullScreen() {
            this.fullScreen = true;
            return this;
        }

        public UrlOpener setConfirmExternal(boolean confirm) {
            this.externalSet = true;
            confirmExternal = confirm;
            return this;
        }

        public UrlOpener setHideToolbar(boolean hideToolbar) {
            this.hideToolbar = hideToolbar;
            return this;
        }

        public UrlOpener clearStackFlag() {
            this.clearStack = true;
            return this;
        }

        public UrlOpener setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public void open() {
            // An empty URL goes straight to the web screen, which is how an opener built with only
            // an HTML tag renders it.
            if (TextUtils.isEmpty(url)) {
                openWebScreen();
                return;
            }

            String appScheme = context.getString(StringRes.app_url_scheme);
            if (url.startsWith("/")) {
                url = appScheme + "://" + url;
            }

            // Branches are tried in this order: mailto links, then app-scheme links, then the
            // in-app web screen, then the confirmation dialog, and finally the external browser.
            // The in-app web screen is used only if setConfirmExternal was never called,
            // multi-event mode is off, and the URL lacks the excluded path.
            if (url.startsWith("mailto:")) {
                sendMailTo(context, url);

            } else if (!TextUtils.isEmpty(appScheme) && url.startsWith(appScheme)) {

                // URI.create throws IllegalArgumentException for characters not allowed in a URI,
                // such as unescaped spaces.
                URI uri = URI.create(url);
                Nav nav = new Nav(uri);
                // The referrer becomes the title only when the link does not carry a title of its
                // own.
                if (referrer != null && TextUtils.isEmpty(nav.getTitle())) {
                    nav.setTitle(referrer);
                }
                // The Nav is handed to ReplaceInfoUtil.post, the same route used by openWebScreen.
                ReplaceInfoUtil.post(nav);
            } else if (!externalSet &&
                    !MultiEventMode.isEnabled() &&
                    !url.contains("/play.spotify.com/")) {
                // Openers built with create() have no FragmentActivity, so only the context branch
                // below can run, and the PDF and dialog options have no effect.
                if (fragmentActivity != null) {
                    // The suffix check is case-sensitive. A PDF link followed by a query string
                    // does not match and goes to the web screen instead.
                    if (url.endsWith(".pdf")){
                        openLinkInActivity(url, fragmentActivity);
                    }
                    else if (showAsDialog) {
                        WebViewFragment fragment = new WebViewFragment();
                        Nav nav = new Nav("/web");
                        applyOptions(nav);
                        Bundle b = new Bundle();
                        NavigationBundles.writeNavigation(nav, b);
                        fragment.setArguments(b);
                        fragment.setStyle(1, fragment.getTheme());
                        // In the dialog case the fragment is shown with the tag "dialog" on the
                        // activity's support fragment manager, and nothing is posted to
                        // ReplaceInfoUtil.
                        fragment.show(fragmentActivity.getSupportFragmentManager(), "dialog");

                    } else {
                        openWebScreen();
                    }
                } else if (context != null) {
                    openWebScreen();
                }
            } else if (confirmExternal) {

                // Tapping OK runs LinkConfirmListener with this opener. Cancel only dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(StringRes.open_in_browser_title);
                builder.setMessage(StringRes.open_in_browser_question);
                builder.create();
                builder.setPositiveButton(StringRes.ok, new LinkConfirmListener(this));
                builder.setNegativeButton(StringRes.cancel, null);

                builder.show();
            } else {
                openUrl(context, url);
            }
        }

        /**
         * Each option field feeds exactly one Nav setter. The URL becomes the target, the referrer
         * the title, and the tag the HTML.
         */
        private void applyOptions(Nav nav) {
            nav.setTargetUrl(this.url);
            nav.setTitle(this.referrer);
            nav.setHtml(this.tag);
            nav.setCanGoBack(animated);
            nav.setHideActionbar(fullScreen);
            nav.setForceLandscape(hideToolbar);
            nav.setDisableLoginCheck(clearStack);
        }

        /**
         * Shared by the empty-URL case and the in-app web case. It builds a "/web" Nav from the
         * options and posts it.
         */
        private void openWebScreen() {
            Nav nav = new Nav("/web");
            applyOptions(nav);
            ReplaceInfoUtil.post(nav);
        }
    }

    public static Uri getFileUri(Context context, File file) {
        // Returns null when the cache directory is unavailable.
        Uri uri = null;
        if (context.getCacheDir() != null) {
            // for internal app provided by our app, we'll use the cache directory provider
            final String appFolder = context.getCacheDir().getParent(); // e.g. "data/data/[app_package]"
            // Only files under the app data folder are tried with the FileProvider. getUriForFile
            // throws IllegalArgumentException for paths the provider does not cover, and that
            // exception is swallowed so the fallback below can apply.
            if (file.toString().startsWith(appFolder)) {
                try {

                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                } catch (IllegalArgumentException e) {
                }
            }

            if (uri == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity context, final View view) {
        // A view that is not attached to a window has a null window token.
        hideKeyboardFromWindow(context, view.getWindowToken());
    }

    public static void hideKeyboardFromWindow(final Activity activity, final IBinder windowToken) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was shown.
        inputManager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static boolean isHttpUrl(final String url) {
        // The prefix check is case-sensitive, unlike the "http" check in openUrlChecked.
        return !TextUtils.isEmpty(url) &&
                (url.startsWith("http://") ||
                        url.startsWith("https://"));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask for no extra metadata, because only whether the package exists
            // matters. A missing package throws NameNotFoundException, which gives false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        return isPackageInstalled(context, "com.google.android.apps.maps");
    }

    public static void openMarketPage(Activity activity, String title) {
        // open Google Play
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=" + activity.getPackageName()));
        // Builds a market: URI for this app's own package and shows it through a chooser. The
        // Fragment overload passes null as the title.
        activity.startActivity(Intent.createChooser(i, title));
    }

    public static String getAdvertisingId() {
        final Context context = Controller.getContext();
        // The lookup is tried only when isGooglePlayServicesAvailable passes. Every other path,
        // including the caught exceptions, returns null.
        if (isGooglePlayServicesAvailable(context)) {
            try {
                c.h.a.b.a.a.a_2.a_3
                        adInfo =
                        c.h.a.b.a.a.a_2.a(context);
                if (!adInfo.b()) {
                    // A value is returned only when adInfo.b() is false; otherwise the method
                    // falls through to null.
                    return adInfo.a();
                }
            } catch (IOException | IllegalStateException | g_2 | c.h.a.b.c.h_2 e) {
                Logger.log("UTIL", e.getMessage());
            }
        }
        return null;
    }

    public static void openMarketPage(androidx.fragment.app.Fragment fragment) {
        openMarketPage(fragment.getActivity(), null);
    }

    /**
     * Show the dialog that hosts the fragment (or one of its parents), where there is one
     */
    public static void showFragmentDialog(androidx.fragment.app.Fragment fragment) {
        Dialog dialog = getFragmentDialog(fragment);
        if (dialog != null) {
            dialog.show();
        }
    }

    public static Dialog getFragmentDialog(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        // Only a BaseFragment is asked getShowsDialog. Any other fragment type is skipped, and the
        // search moves on to its parent.
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.getShowsDialog()) {
                return baseFragment.getDialog();
            }
        }
        // Recurses through fragment.getParentFragment() until a BaseFragment passes getShowsDialog(). Returns null once that
        // chain reaches null.
        return getFragmentDialog(fragment.getParentFragment());
    }

    public static List<String> parseStringList(final String json) {
        if (TextUtils.isEmpty(json)) {
            // Null or empty input, like malformed JSON below, gives an immutable empty list, so
            // callers must not add to the result.
            return Collections.emptyList();
        }

        List<String> list;

        try {
            JSONArray jArray = new JSONArray(json);
            // If any element cannot be read by getString, the whole list is replaced with the
            // empty list, not just that element.
            list = jsonArrayToStringList(jArray);

        } catch (JSONException pE) {
            Logger.log("Util", "jsonArrayToStringList", pE);
            list = Collections.emptyList();
        }

        return list;
    }

    public static List<Integer> parseIntegerList(final String json) {

        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }

        List<Integer> list;

        try {
            JSONArray jArray = new JSONArray(json);
            // Non-numeric elements become 0 through optInt instead of failing, so "[1,\"x\",3]"
            // gives [1, 0, 3]. Only malformed JSON text leads to the empty list.
            list = jsonArrayToIntegerList(jArray);

        } catch (JSONException pE) {
            Logger.log("Util", "jsonArrayToIntegerList", pE);
            list = Collections.emptyList();
        }

        return list;
    }

    public static ArrayList<Integer> jsonArrayToIntegerList(final JSONArray jArray) {
        ArrayList<Integer> list = new ArrayList(jArray.length());
        for (int i = 0; i < jArray.length(); i++) {
            list.add(jArray.optInt(i));
        }
        return list;
    }

    public static ArrayList<String> jsonArrayToStringList(final JSONArray jArray)
            throws JSONException {
        ArrayList<String> list = new ArrayList<>(jArray.length());
        for (int i = 0; i < jArray.length(); i++) {
            list.add(jArray.getString(i));
        }
        return list;
    }

    public static JSONObject toJson(final Map<String, Object> map) {
        JSONObject jObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // Each entry is put separately. An entry the JSONObject rejects, such as a
                // non-finite double, is skipped and the remaining entries are still added.
                jObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // keep going
            }
        }
        return jObject;
    }

    public static String createPlaceholders(int size) {
        // A size of zero or below throws instead of returning any text.
        if (size < 1) {
            throw new RuntimeException("No placeholders invalid length");
        }
        // A capacity of 2*size-1 fits exactly: one "?" plus size-1 ",?" pairs. Size 3 gives
        // "?,?,?", which is five characters.
        StringBuilder sb = new StringBuilder((size * 2) - 1);
        sb.append("?");
        for (int i = 1; i < size; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    public static void revokeUriPermission2(Intent writeIntent, Uri imageUri) {
        // writeIntent is only checked for null. Both read and write grants on imageUri are revoked
        // through the Controller context.
        if (writeIntent != null && imageUri != null) {
            Context ctx = Controller.getContext();
            ctx.revokeUriPermission(imageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static Intent createImageCaptureIntent(Context context, File saveFile) {
        // Determine Uri of camera image to save.
        Uri imageUri = getFileUri(context, saveFile);

        // Configure camera intent
        Intent intent = null;
        // Returns null when getFileUri could not make a URI for saveFile, so callers must handle a
        // missing intent.
        if (imageUri != null) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera app where to write the captured image.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("return-data", true);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static androidx.fragment.app.DialogFragment getMarketFragment() {
        // Once the market_opened preference is true, no rate dialog is offered and callers get
        // null.
        if (Preferences.getInstance().getBoolean("market_opened", false)) {
            return null;
        }
        return new RateDialogFragment();
    }

    /**
     * Convert query-string into key value pairs.
     *
     * @param query valid query-string
     * @return parameters as {@link Bundle}
     */
    public static Bundle parseQueryBundle(String query) {
        // Each '&'-separated part is split at '='; a part with no '=' or nothing after it gets an
        // empty value. Keys and values are URL-decoded, and a repeated key keeps its last value.
        // "a=1&b=x%20y" gives a="1", b="x y". A null query gives an empty Bundle.
        Bundle res = new Bundle();
        if (query != null) {
            String[] params = query.split("&");
            for (String param : params) {
                // split drops trailing empty strings, so "k=" yields one element and an empty
                // value. "a=b=c" yields three elements and keeps only "b" as the value.
                String[] pairs = param.split("=");
                // The single-argument URLDecoder.decode uses the platform default charset.
                String key = URLDecoder.decode(pairs[0]);
                String value = pairs.length > 1 ? URLDecoder.decode(pairs[1]) : "";
                res.putString(key, value);
            }
        }
        return res;
    }

    /**
     * Convenience for search bundle for query.
     *
     * @param url search query
     * @return key-value pairs
     */
    public static Bundle parseUrlQuery(String url) {
        // Replacing every "#" with "?" makes a fragment parse as a query. Input that java.net.URL
        // cannot parse, including schemes it has no handler for, gives an empty Bundle.
        String sanitizedUrl = url.replace("#", "?");
        URL url1 = null;
        try {
            url1 = new URL(sanitizedUrl);
            return parseQueryBundle(url1.getQuery());

        } catch (MalformedURLException e) {
        }
        return new Bundle();
    }

    @Deprecated
    public static Class<?> loadClassOrDefault(final String key, final Class defaultClass) {
        // A non-empty setting whose class cannot be found returns null, not defaultClass.
        String className = Settings.getString(key);
        if (!TextUtils.isEmpty(className)) {
            return loadClass(className);
        }
        return defaultClass;
    }

    @Deprecated
    public static Class<?> loadClass(final String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        Class<?> clazz = null;
        try {
            // Class.forName also initializes the class, which runs its static initializers.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.warn("UTIL", "Class " + className + " not found");
        }
        return clazz;
    }

    public static boolean supportsOpenGlEs2(Context context) {
        return getOpenGlEsMajorVersion(context) >= 2;
    }

    /**
     * Returns the major OpenGL ES version reported by the system features, 1 by default.
     * The version is packed as 0xMMMMmmmm, e.g. 0x00020000 = 2.0, 0x00010001 = 1.1.
     */
    private static int getOpenGlEsMajorVersion(Context context) {
        // Default Open GL ES Version is : 1.
        int result = 1;

        // Get the package manager.
        PackageManager packageManager = context.getPackageManager();

        // Query the system available features.
        FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();

        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // Null feature name means this feature is the open gl es version feature.
                if (featureInfo.name == null) {
                    // A reqGlEsVersion of 0 keeps the default of 1. Any other value is reduced to
                    // its upper 16 bits, so 0x00030002 gives 3.
                    result = featureInfo.reqGlEsVersion == 0
                            ? (int) 1
                            : getHighWord(featureInfo.reqGlEsVersion);
                    break;
                }
            }
        }
        return result;
    }

    private static int getHighWord(int number) {
        // The mask followed by the shift keeps bits 16 to 31. 0x00030002 masks to 0x00030000 and
        // shifts down to 3.
        return (number & 0xffff0000) >> 16;
    }

    public static int getVersionCode() {
        int version = 0;
        Context context = Controller.getContext();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName
                    (), 0);
            // The int versionCode is read from this app's own package info. If the lookup fails,
            // the initial 0 is returned.
            version = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("UTIL", "getVersionCode " + e.getMessage());

        }
        return version;
    }

    public static String getVersionName() {
        // Starts as "", which is returned if the package lookup fails.
        String version = "";
        Context context = Controller.getContext();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName
                    (), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("UTIL", "getVersionName " + e.getMessage());
        }
        return version;
    }

    /**
     * Synchronized on the class so concurrent first calls cannot generate two different IDs. The
     * value is cached in memory and in the PREF_UNIQUE_ID preferences file, so it survives
     * restarts but not clearing app data.
     */
    public static synchronized String getUniqueId(Context context) {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs =
                    context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueId);
                // apply() writes asynchronously, and the in-memory field serves reads in this
                // process meanwhile.
                editor.apply();
            }
        }
        return uniqueId;
    }

    @SuppressLint("MissingPermission")
    public static void registerBluetoothListener(final BooleanListener func) {
        // The receiver is registered on the Controller context before enable() runs. This method
        // unregisters it only on the failure paths below.
        final BroadcastReceiver receiver = new BluetoothStateReceiver(func);
        Controller.getContext().registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // The adapter work runs on the IO executor. A null adapter, from a missing manager or a
        // device without Bluetooth, unregisters the receiver without calling func.
        TaskExecutor.getIo().execute(() -> {
            try {
                final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                } else {
                    Controller.getContext().unregisterReceiver(receiver);
                }

            } catch (SecurityException e) {
                Logger.log("UTIL", e.getMessage());
                // A SecurityException unregisters the receiver, and false is reported to func on
                // the main thread when func is non-null.
                Controller.getContext().unregisterReceiver(receiver);
                runOnMainThread(() -> {
                    if (func != null) {
                        func.onResult(false);
                    }
                });
            }
        });
    }

    private static BluetoothAdapter getBluetoothAdapter() {
        final BluetoothManager manager = (BluetoothManager) Controller.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getAdapter();
    }

    @SuppressLint("MissingPermission")
    public static boolean isBluetoothEnabled() {
        try {
            final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            // A missing adapter and a SecurityException both count as disabled.
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        } catch (SecurityException e) {
            Logger.log("UTIL", e.getMessage());
            return false;
        }
    }

    public static void restartActivityAs(Activity activity, Class<?> activityCls) {
        Intent intent = new Intent(activity, activityCls);
        // Only the data URI and the extras of the current intent are copied. Its action and flags
        // are not carried over.
        Uri uri = activity.getIntent().getData();
        intent.setData(uri);
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The current activity is finished before the new one is started from it.
        activity.finish();
        activity.startActivity(intent);
    }

    public static void openInPlayStore(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

        // Contexts that are not activities need NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    public static boolean getBluetoothOn() {
        return bluetoothOn;
    }

    public static void setBluetoothOn(boolean bluetoothOn) {
        AppUtil.bluetoothOn = bluetoothOn;
    }

    public static void hideActionBar(androidx.fragment.app.FragmentActivity activity) {
        // The cast requires an AppCompatActivity. Any other FragmentActivity throws
        // ClassCastException.
        ActionBar actionBar =
                ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            actionBar.hide();
        }

        // The optional view_padding view is hidden together with the bar, and showActionBar makes
        // it visible again.
        View view = activity.findViewById(IdResources.view_padding);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showActionBar(androidx.fragment.app.FragmentActivity activity) {
        ActionBar actionBar =
                ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
        }

        View view = activity.findViewById(IdResources.view_padding);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static String getDebugInfo(Context context) {
        final Product product = Product.getInstance();
        // Each component lookup is dereferenced directly, so the push, app info, sync and beacon
        // components must all be registered in Product.
        final String pushId =
                product.getComponent(PushAppComponent.class).getPushService().getPushId();
        final AppInfo appInfo = product.getComponent(AppInfoProvider.class).snapshot();
        final SyncSnapshot snap =
                product.getComponent(SyncManager.class).getCurrent();

        // Leading blank lines and a "---" line set the info apart from any text placed before it.
        // Schedule reads "live" unless the is_live_api setting is false; it defaults to true.
        StringBuilder buffer =
                new StringBuilder("\n\n\n---\n")
                        .append("Brand: ")
                        .append(appInfo.getBrand())
                        .append("\n")
                        .append("Device: ")
                        .append(appInfo.getDevice())
                        .append("\n")
                        .append("Model: ")
                        .append(appInfo.getModel())
                        .append("\n")
                        .append("Android Version: ")
                        .append(appInfo.getOsVersion())
                        .append("\n")
                        .append("Examplesoft product version: ")
                        .append(appInfo.getProductVersion())
                        .append("\n")
                        .append("Application version: ")
                        .append(appInfo.getAppVersion())
                        .append("\n")
                        .append("App code: ")
                        .append(appInfo.getAppCode())
                        .append("\n")
                        .append("Event code: ")
                        .append(appInfo.getEventCode())
                        .append("\n")
                        .append("Schedule: ")
                        .append(Settings.getBoolean("is_live_api",
                                true) ? "live" : "dev")
                        .append("\n").append("Schedule version: ")
                        .append(appInfo.getScheduleDbVersion())
                        .append("\n");

        // A null or empty push ID is printed as "Not set".
        if (TextUtils.isEmpty(pushId)) {
            buffer
                    .append("Push ID: ")
                    .append("Not set");
        } else {
            buffer
                    .append("Push ID: ")
                    .append(pushId);
        }
        // EB shows the snapshot's account ID, or -1 when there is no current sync snapshot.
        buffer
                .append("\n")
                .append("Unsynced Sessions: ")
                .append(UnsyncedStats.getUnsyncedSessions())
                .append("\n")
                .append("Unsynced External Sessions: ")
                .append(UnsyncedStats.getUnsyncedExternalSessions())
                .append("\n")
                .append("Favs Version: ")
                .append(Preferences.getInstance().getString("PREF_FAVORITES_SYNC_VERSION", ""))
                .append("\n")
                .append("Favs TimeStamp: ")
                .append(Preferences.getInstance().getString("PREF_FAVORITES_SYNC_LAST_TIMESTAMP", ""))
                .append("\nEB: ")
                .append(snap == null ? String.valueOf(-1L) : snap.getAccountId())
                .append("\nBeacon Opt-in: ")
                .append(Product.getInstance().getComponent(BeaconComponent.class).getBeaconManager().isEnabled());

        return buffer.toString();
    }

    /**
     * Formats attendees' names according to the rules:
     * - if single attendees: just output the name
     * - else: list all names, last one preceded by "and"
     */
    public static String joinNames(List<Attendee> attendees) {
        StringBuilder sb = new StringBuilder();

        // An empty list returns "", and a null list throws.
        for (int i = 0; i < attendees.size(); i++) {
            Attendee attendeeLink = attendees.get(i);

            // The thing here is we don't want to add anything
            // if we're adding the last one.
            // 1) If we're not at the beginning of the list,
            //    and happen to be at the end (or last one) in the list,
            //    add an "and" and a space.
            // 2) If we're in all other cases, as long as we're not at the end
            //    of the list. In this case, add a ","
            // Case (1) above:
            if (!(i == 0) && (i == attendees.size() - 1)) {
                // The "and" text comes from the string resource. [A] gives "A", [A, B] gives "A
                // and B", and [A, B, C] gives "A,B and C".
                sb.append(" ");
                sb.append(Controller.getContext().getString(StringRes.and));
                sb.append(" ");

                // Case (2) above:
            } else if (sb.length() > 0) {
                // The comma goes before every name except the first and the last. The builder is
                // still empty at the first name, so nothing is added then.
                sb.append(",");
            }

            sb.append(attendeeLink.name());
        }

        return sb.toString();
    }

}
