package com.selbero.azimov.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Loader;
import com.selbero.azimov.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime state of the app: the event (pid) whose database is open, the event picked in a
 * multi-event app, the current user, the folders the app keeps its files in, and the listeners
 * that hear when the event data changes.
 */
public final class AppConfig {

    private static final String PREFS = "com.selbero.azimov.model.AppConfig";
    private static final String KEY_PID = "pid";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_EVENT_CODE = "event_code";
    private static final String KEY_EVENT_KEY = "event_key";
    private static final String KEY_ATTENDEE_CHANGED = "attendee_changed";

    /**
     * Told when the data of the event changes (a new event or database).
     */
    public interface Listener {
        default void onDataChanged() {
        }
    }

    /**
     * Told when the version of the event database changes.
     */
    public interface ConfigListener {
        default void onDbVersionChanged() {
        }
    }

    /**
     * Brought up to date whenever the event changes.
     */
    public interface Updatable {
        void update();
    }

    private static final List<Object> listeners = new ArrayList<>();
    private static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = Controller.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(final String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static void put(final String key, final String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            if (value == null) {
                prefs.edit().remove(key).commit();
            } else {
                prefs.edit().putString(key, value).commit();
            }
        }
    }

    // ---- the app and the event

    /**
     * The customer id of this build
     */
    public static String getAppId() {
        Context context = Controller.getContext();
        return context == null ? "" : context.getString(StringRes.cid);
    }

    public static String getAppCode() {
        return getAppId();
    }

    public static String getProductId() {
        return getAppId();
    }

    public static String getCurrentAppId() {
        return getPid();
    }

    public static String getCompanyId() {
        return getAppId();
    }

    /**
     * The pid of the event whose database the app opens: the event picked in a multi-event app,
     * else the app's own.
     */
    public static String getPid() {
        String pid = get(KEY_PID);
        return TextUtils.isEmpty(pid) ? getAppId() : pid;
    }

    public static void setPid(final String pid) {
        put(KEY_PID, pid);
        notifyListeners();
    }

    public static String getId() {
        String id = get(KEY_EVENT_ID);
        return TextUtils.isEmpty(id) ? getPid() : id;
    }

    public static String getProfileId() {
        return getId();
    }

    public static void setEventId(final String eventId) {
        put(KEY_EVENT_ID, eventId);
        if (!TextUtils.isEmpty(eventId)) {
            put(KEY_PID, eventId);
            // the picked event's database is the current one (AppUtil.isDatabaseReady)
            PreferenceStore.getInstance().putString("currentDbName", eventId);
        }
        notifyListeners();
    }

    public static void setEventId(final long eventId) {
        setEventId(String.valueOf(eventId));
    }

    public static String getCurrentEvent() {
        return get(KEY_EVENT_CODE);
    }

    public static void setEventCode(final String code) {
        put(KEY_EVENT_CODE, code);
    }

    public static String getEventKey(final Context context) {
        String key = get(KEY_EVENT_KEY);
        return TextUtils.isEmpty(key) ? getAppId() : key;
    }

    public static void setEventKey(final String key) {
        put(KEY_EVENT_KEY, key);
    }

    /**
     * Forget the event picked in a multi-event app
     */
    public static void clearEvent() {
        put(KEY_EVENT_ID, null);
        put(KEY_EVENT_CODE, null);
        put(KEY_EVENT_KEY, null);
        put(KEY_PID, null);
        notifyListeners();
    }

    public static void clearCurrentEvent() {
        clearEvent();
    }

    /**
     * True when the app picks among several events
     */
    public static boolean isMultiEvent() {
        return app.strings.AppConfig2.multiDbPicker();
    }

    /**
     * Forget the picked event and its database (AppUtil.isDatabaseReady), so the start picks one
     * again; the listeners hear of it
     */
    public static void reset() {
        PreferenceStore.getInstance().remove("currentDbName");
        clearEvent();
    }

    /**
     * The event database is open anew or was updated: the settings read it as it is now, with no
     * value cached before; the listeners hear of it when notify is set
     */
    public static synchronized void reset(final Context context, final boolean notify) {
        com.selbero.azimov.Settings.initStore(context);
        FlagCache.getInstance().clear();
        com.selbero.azimov.tabs.FavConfig.reset();
        if (notify) {
            notifyListeners();
        }
    }

    public static void setAttendeeChanged(final Context context, final boolean changed) {
        put(KEY_ATTENDEE_CHANGED, String.valueOf(changed));
    }

    // ---- the user

    /**
     * The profile whose preferences hold the user's sync state: one a pid.
     */
    public static String getCurrentUser() {
        return getPid();
    }

    public static String getUserId() {
        return getCurrentUser();
    }

    // ---- the build

    public static String getAppName(final Activity activity) {
        return activity.getString(StringRes.app_name);
    }

    /**
     * The event code that the requests and analytics carry: the pid of the current event
     */
    public static String getFlavor() {
        return getPid();
    }

    public static String getInstallSource(final Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String source = pm.getInstallerPackageName(context.getPackageName());
            return source == null ? "" : source;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getUserAgent() {
        Context context = Controller.getContext();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // no version
        }
        return getAppId() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Address of the app's update notice, when the app checks for one
     */
    public static String getAppUpdateUrl() {
        return com.selbero.azimov.Settings.getString("app_update_url");
    }

    public static boolean isOrientationLocked() {
        return app.strings.AppConfig2.lockDeviceOrientation();
    }

    /**
     * The activity that the loader opens once the event is ready
     */
    public static Class<? extends Activity> getStartActivityClass() {
        return Loader.class;
    }

    /**
     * Path that screen tracking names start with
     */
    public static String getBasePath() {
        return getPid();
    }

    // ---- folders

    public static String getBaseDir(final Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Data folder of the event, ending with a separator
     */
    public static String getDataDir(final Context context) {
        File dir = new File(context.getFilesDir(), getPid());
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static File getCacheDir(final Context context) {
        File dir = new File(context.getCacheDir(), getPid());
        dir.mkdirs();
        return dir;
    }

    public static String getStoragePath(final Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, getPid()).getAbsolutePath();
    }

    public static File getImageDirectory(final Context context) {
        File dir = new File(getStoragePath(context), "images");
        dir.mkdirs();
        return dir;
    }

    // ---- listeners

    public static void addListener(final Listener listener) {
        add(listener);
    }

    public static void addListener(final ConfigListener listener) {
        add(listener);
    }

    public static void register(final Updatable updatable) {
        add(updatable);
    }

    private static void add(final Object listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    private static void notifyListeners() {
        // the event's preferences follow the event
        Preferences.reset();
        List<Object> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Object listener : copy) {
            if (listener instanceof Listener) {
                ((Listener) listener).onDataChanged();
            }
            if (listener instanceof ConfigListener) {
                ((ConfigListener) listener).onDbVersionChanged();
            }
            if (listener instanceof Updatable) {
                ((Updatable) listener).update();
            }
        }
    }
}
