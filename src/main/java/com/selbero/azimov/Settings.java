/*
 * Serves typed configuration values through static methods backed by one shared Settings instance.
 * initialize must run first, because every getter that calls checkInitialized throws otherwise. It
 * builds the per-type resolvers over a store field that is still null, and initStore or
 * installStore later swaps in a database-backed KeyValueTable, rebuilding the resolvers and
 * clearing FlagCache. Most getters first look in FlagCache under a key built from the setting name
 * and default. On a miss they call resolve, which tries platform-prefixed and plain keys in
 * resources and the database, falls back to the default and then caches the answer.
 */
package com.selbero.azimov;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.appinfo.DebugSettings;
import app.settings.BooleanSettingResolver;
import app.settings.DoubleSettingResolver;
import app.settings.FloatSettingResolver;
import app.settings.IntegerSettingResolver;
import app.settings.LongSettingResolver;
import app.settings.ScaledBitmapLoader;
import app.settings.SettingResolver;
import app.settings.StringSettingResolver;

import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.multievent.MultiEventMode;
import com.selbero.azimov.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads typed settings by key. Values are looked up in the key value store and in resources
 * in the order given by {@link #resolve}, and results are cached in {@link FlagCache}.
 */

public class Settings {

    /**
     * Primary store handed to every resolver; it stays null from initialize until installStore or
     * initStore sets it, which is what isInitialized tests.
     */
    private KeyValueTable store;
    private final Context context;
    private KeyValueTable fallbackStore;
    public static final String[] sectionNames = new String[]{ "info_auth", "config", "info" };
    /**
     * Remembered result of isLiveApi: -1 means not read yet, 0 means read as false, 1 means read
     * as true.
     */
    private static int liveApiState = -1;
    /**
     * Singleton behind every static getter; each initialize call replaces it, which also drops any
     * installed store.
     */
    private static Settings instance;
    // setting types
    private FloatSettingResolver floatSetting;
    private IntegerSettingResolver intSetting;
    private LongSettingResolver longSetting;
    private DoubleSettingResolver doubleSetting;
    private BooleanSettingResolver booleanSetting;
    private StringSettingResolver stringSetting;
    /**
     * Builds scaled bitmaps from the same store as the resolvers and is recreated with them in
     * createStores.
     */
    private ScaledBitmapLoader imageLoader;

    private Settings(Context context) {

        this.context = context;
        // At construction store has not been assigned, so the resolvers and image loader are
        // created over a null store until updateStore replaces them.
        this.createStores(store);
    }

    /**
     * Rebuilds the cache of the primary store.
     */
    public static void clearStore() {

        // Neither instance nor store is checked here, so this needs initialize and an installed
        // store first; initIfNeeded only calls it when isInitialized is true.
        instance.store.rebuildCache();
    }

    /**
     * Creates the settings instance without a key value store.
     */
    public static void initialize(Context context) {

        if (context == null) throw new NullPointerException("context == null");
        // Calling initialize again replaces the instance and loses any installed store; FlagCache
        // is not cleared here.
        instance = new Settings(context);
    }

    public static String getString(String key) {

        return getStringOrDefault(key, null);
    }

    /**
     * For a key and default value, returns the cache key
     */
    public static String buildCacheKey(String key, String defaultValue) {

        // String concatenation turns a null default into the text null, so key "title" with
        // default null gives "SettingsKV_title__null", and the same key with another default is
        // cached under a separate entry.
        return "SettingsKV_" + key + "__" + defaultValue;

    }

    private static void checkInitialized() {

        if (instance == null) {
            // A message naming the missing initialize call makes the cause obvious instead of
            // failing deeper inside a getter.
            throw new NullPointerException("Settings instance is not initialized. Please initialize with Settings.initialize(context)");
        }
    }

    /**
     * Returns true iff the instance and the store are both set
     */
    public static boolean isInitialized() {

        // initialize alone leaves store null, so this is true only after initStore or installStore
        // has also run.
        return instance != null && instance.store != null;
    }

    private ScaledBitmapLoader getImageLoader() {
        return imageLoader;
    }
    private SettingResolver<Boolean> getBooleanSetting() {
        return booleanSetting;
    }

    private SettingResolver<Double> getDoubleSetting() {
        return doubleSetting;
    }
    private SettingResolver<Float> getFloatSetting() {
        return floatSetting;
    }
    private SettingResolver<Integer> getIntSetting() {
        return intSetting;
    }
    private SettingResolver<Long> getLongSetting() {
        return longSetting;
    }
    private SettingResolver<String> getStringSetting() {
        return stringSetting;
    }


    public static String getStringOrDefault(String key, String defaultValue) {

        checkInitialized();
        String cacheKey = buildCacheKey(key, defaultValue);
        String toReturn;
        // On a hit the value comes from FlagCache and resolve is not called; the VERBOSE log marks
        // the source as cache.
        if (FlagCache.getInstance().contains(cacheKey)) {
            toReturn = FlagCache.getInstance().get(cacheKey, defaultValue);
            logResult(Log.VERBOSE, new SettingResolver.Result<String>(key, "cache", toReturn, true));
        } else {
            toReturn = instance.resolve(instance.getStringSetting(), key, defaultValue);
            // put is called even when resolve returned null, so string results are cached whatever
            // their value.
            FlagCache.getInstance().put(cacheKey, toReturn);
        }
        return toReturn;
    }

    /**
     * Installs a store built from the settings table of the database.
     */
    public static void initStore(Context context) {

        // The table and column names are themselves settings read through getString, so they
        // resolve against the resolvers in place before the new store is installed; updateStore
        // then clears the FlagCache entries this creates.
        installStore(new KeyValueTable(
                      DatabaseManager.getDatabase().getDatabase(),
                      getString("settings_db_table"),
                      getString("settings_db_field_key"),
                      getString("settings_db_field_value"),
                      getString("settings_db_field_default")));
    }

    /**
     * Initializes the store if needed, otherwise rebuilds its cache.
     */
    public static void initIfNeeded() {

        if (!isInitialized()) {
            // Before initialize, the getString calls inside initStore throw through
            // checkInitialized.
            initStore(Controller.getContext());
        } else {
            // With a store already present only its cache is rebuilt; FlagCache entries are kept.
            clearStore();
        }
    }

    /**
     * Installs a store as the primary store.
     *
     * @param primary - primary store
     */
    public static void installStore(KeyValueTable primary) {

        checkInitialized();
        instance.updateStore(primary);
    }

    public static JSONObject getJSONObject(String key) {

        JSONObject jo = null;
        try {
            String s = getStringOrDefault(key, null);
            // Null or empty text skips parsing altogether.
            if (!TextUtils.isEmpty(s)) { jo = new JSONObject(s); }
        } catch (JSONException je) {
            Logger.error("Settings", "getJSONObject", je);
        }
        // A parse failure is logged and, like a missing value, yields a new empty JSONObject, so
        // this method does not return null.
        if (jo == null) { jo = new JSONObject(); }
        return jo;
    }

    public static JSONObject getJSONObjectOrDefault(String key, JSONObject defaultObj) {

        JSONObject jo = null;
        try {
            String s = getStringOrDefault(key, null);
            if (!TextUtils.isEmpty(s)) { jo = new JSONObject(s); }
        } catch (JSONException je) {
            Logger.error("Settings", "getJSONObject", je);
        }
        // A missing or unparseable value returns defaultObj, which may itself be null.
        if (jo == null) { jo = defaultObj; }
        return jo;
    }

    public static JSONArray getJSONArray(String key, String defaultValue) {

        JSONArray ja = null;
        try {
            // defaultValue is JSON text used as the string default, for example "[]", and is part
            // of the cache key.
            String s = getStringOrDefault(key, defaultValue);
            if (!TextUtils.isEmpty(s)) { ja = new JSONArray(s); }
        } catch (JSONException je) {
            Logger.error("Settings", "getJSONArray", je);
        }
        // A missing value, or a default that is not valid JSON, ends as an empty JSONArray after
        // the error is logged.
        if (ja == null) { ja = new JSONArray(); }
        return ja;
    }

    public static JSONArray getJSONArray(String key) {

        return getJSONArray(key, null);
    }

    public static String[] getStringArray(String key, String[] defaultValue) {

        checkInitialized();
        // This key has no default suffix, so it differs from the key getString uses for the same
        // name: "SettingsKV_tags" versus "SettingsKV_tags__null".
        String cacheKey = "SettingsKV_" + key;
        String ret;
        if (FlagCache.getInstance().contains(cacheKey)) {
            ret = FlagCache.getInstance().get(cacheKey, (String)null);
            logResult(Log.VERBOSE, new SettingResolver.Result<String>(key, "cache", ret, true));
        } else {
            ret = instance.resolve(instance.getStringSetting(), key, (String)null);
            FlagCache.getInstance().put(cacheKey, ret);
        }

        // Commas separate elements, so "a,b,c" gives three; an empty stored string gives one empty
        // element, and defaultValue is returned only when nothing resolved.
        if (ret != null) { return ret.split(","); }
        return defaultValue;
    }

    public static String getStringRes(String key, int resId) {

        // The resource string is loaded on every call and becomes the default, so it is also part
        // of the cache key.
        return getStringOrDefault(key, Controller.getContext().getString(resId));
    }

    /**
     * Returns the is_live_api boolean resource. Only a true result is cached;
     * otherwise the resource is read again on the next call.
     */
    public static boolean isLiveApi() {

        Context ctx = Controller.getContext();
        if (liveApiState > 0) {
            return liveApiState == 1;
        }
        boolean bRet;
        // The id is looked up by resource name at runtime; this path uses neither the settings
        // store nor FlagCache.
        int id = ResourceUtils.getResourceId("bool", "is_live_api");
        bRet = ctx.getResources().getBoolean(id);
        liveApiState = bRet ? 1 : 0;
        return bRet;
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {

        boolean toReturn;
        checkInitialized();
        // Same key format as buildCacheKey, so a null default adds the suffix "__null".
        String cacheKey = "SettingsKV_" + key + "__" + defaultValue;
        if (FlagCache.getInstance().contains(cacheKey)) {
            toReturn = FlagCache.getInstance().get(cacheKey, defaultValue.booleanValue());
            logResult(Log.VERBOSE, new SettingResolver.Result<Boolean>(key, "cache", toReturn, true));
        } else {
            Boolean resolved = instance.resolve(instance.getBooleanSetting(), key, defaultValue);
            // A null result is not cached and the caller's default is returned, so the next call
            // resolves again.
            if (resolved != null) {
                FlagCache.getInstance().put(cacheKey, resolved.booleanValue());
                toReturn = resolved;
            } else {
                toReturn = defaultValue;
            }
        }
        return toReturn;
    }

    public static Integer getInt(String key, int defaultValue) {

        Integer toReturn;
        checkInitialized();
        // The int default is boxed for resolve; a null result falls back to defaultValue without
        // being cached.
        String cacheKey = "SettingsKV_" + key + "__" + defaultValue;
        if (FlagCache.getInstance().contains(cacheKey)) {
            toReturn = FlagCache.getInstance().get(cacheKey, defaultValue);
            logResult(Log.VERBOSE, new SettingResolver.Result<Integer>(key, "cache", toReturn, true));
        } else {
            toReturn = instance.resolve(instance.getIntSetting(), key, defaultValue);
            if (toReturn != null) {
                FlagCache.getInstance().put(cacheKey, toReturn);
            } else {
                toReturn = defaultValue;
            }
        }
        return toReturn;
    }

    public static Double getDouble(String key, Double defaultValue) {

        Double toReturn;
        checkInitialized();
        String cacheKey = "SettingsKV_" + key + "__" + defaultValue;
        if (FlagCache.getInstance().contains(cacheKey)) {
            toReturn = FlagCache.getInstance().get(cacheKey, defaultValue);
            logResult(Log.VERBOSE, new SettingResolver.Result<Double>(key, "cache", toReturn, true));
        } else {
            toReturn = instance.resolve(instance.getDoubleSetting(), key, defaultValue);
            if (toReturn != null) {
                FlagCache.getInstance().put(cacheKey, toReturn);
            } else {
                toReturn = defaultValue;
            }
        }
        return toReturn;
    }

    public static Float getFloat(String key, Float defaultValue) {

        Float toReturn;
        checkInitialized();
        String cacheKey = "SettingsKV_" + key + "__" + defaultValue;
        if (FlagCache.getInstance().contains(cacheKey)) {
            toReturn = FlagCache.getInstance().get(cacheKey, defaultValue);
            logResult(Log.VERBOSE, new SettingResolver.Result<Float>(key, "cache", toReturn, true));
        } else {
            toReturn = instance.resolve(instance.getFloatSetting(), key, defaultValue);
            if (toReturn != null) {
                FlagCache.getInstance().put(cacheKey, toReturn);
            } else {
                toReturn = defaultValue;
            }
        }
        return toReturn;
    }

    /**
     * Returns a scaled Bitmap from the image loader.
     */
    public static Bitmap getBitmap(String defaultResourcePath, int targetWidth, int targetHeight) {

        checkInitialized();
        // Delegates to the loader built over the current store, with no FlagCache lookup for
        // bitmaps.
        return instance.getImageLoader().getScaledBitmap(
                defaultResourcePath, targetWidth, targetHeight);
    }

    public static String[] getStringSplit(String key, String splitChar) {

        String toSplit;

        // Returns null rather than an empty array when the separator or the resolved value is
        // empty.
        if (TextUtils.isEmpty(splitChar)) return null;
        checkInitialized();
        // Bypasses FlagCache, so every call runs the full resolve chain.
        toSplit = instance.resolve(instance.getStringSetting(), key, "");
        if (TextUtils.isEmpty(toSplit)) return null;
        // splitChar is a regular expression for String.split, so "|" splits between every
        // character while "\\|" splits on the bar.
        return toSplit.split(splitChar);
    }

    public static long getLong(String key, long defaultValue) {

        Long toReturn;
        checkInitialized();
        String cacheKey = "SettingsKV_" + key + "__" + defaultValue;
        if (FlagCache.getInstance().contains(cacheKey)) {
            toReturn = FlagCache.getInstance().get(cacheKey, defaultValue);
            logResult(Log.VERBOSE, new SettingResolver.Result<Long>(key, "cache", toReturn, true));
        } else {
            toReturn = instance.resolve(instance.getLongSetting(), key, defaultValue);
            if (toReturn != null) {
                FlagCache.getInstance().put(cacheKey, toReturn);
            } else {
                toReturn = defaultValue;
            }
        }
        // The Long is unboxed on return; a null from resolve has already been replaced by
        // defaultValue.
        return toReturn;
    }

    /**
     * Replaces the primary store and recreates the per-type resolvers for it.
     *
     * @param primary - primary store
     */
    public void updateStore(KeyValueTable primary) {

        this.store = primary;
        // Rebuilding the resolvers makes them read the new table instead of the store they were
        // created with.
        this.createStores(store);
        // values cached from the old store, or before any store, are resolved again
        FlagCache.getInstance().clear();
    }

    /**
     * Creates the per-type loading stores
     */
    private void createStores(KeyValueTable store) {

        // Every resolver and the image loader share one context and one store, which may be null,
        // as it is when the constructor calls this.
        this.floatSetting = new FloatSettingResolver(this.context, store);
        this.intSetting = new IntegerSettingResolver(this.context, store);
        this.longSetting = new LongSettingResolver(this.context, store);
        this.doubleSetting = new DoubleSettingResolver(this.context, store);
        this.booleanSetting = new BooleanSettingResolver(this.context, store);
        this.stringSetting = new StringSettingResolver(this.context, store);
        this.imageLoader = new ScaledBitmapLoader(this.context, store);

    }

    /**
     * Get the first resolved value for T. Database lookups are skipped in multi event mode.
     * @param toResolve resolver to use
     * @param key key to resolve
     * @param defaultValue default value if nothing is found
     * @param <T> type of value
     * @return the resolved value, or defaultValue if nothing is found
     */
    private <T> T resolve(SettingResolver<T> toResolve, String key, T defaultValue) {

        // Read once so every step of this call sees the same mode. For key "timeout" outside multi
        // event mode the order is resource ANDROID_timeout, database ANDROID_timeout, database
        // timeout, resource timeout, then the default; in multi event mode only the two resource
        // lookups run.
        boolean isMultiEventMode = MultiEventMode.isEnabled();

        // try the platform-prefixed key in resources first
        SettingResolver.Result<T> toUse = toResolve.getFromResource("ANDROID_" + key, null);

        if (!isMultiEventMode && !toUse.isFound()) {
            // try the database, prefixed with platform
            toUse = toResolve.getFromDatabase("ANDROID_" + key, defaultValue);

        }
        if (!isMultiEventMode && !toUse.isFound()) {
            // try the database
            toUse = toResolve.getFromDatabase(key, defaultValue);
        }
        if (!toUse.isFound()) {
            // try resources
            toUse = toResolve.getFromResource(key, defaultValue);
        }

        if (!toUse.isFound()) {
            // Marked not found with source "default" so the log line shows that no source matched.
            toUse = new SettingResolver.Result<T>(key, "default", defaultValue, false);
        }
        // Each resolve logs at INFO, while cache hits in the getters log at VERBOSE.
        logResult(Log.INFO, toUse);
        return toUse.getValue();
    }

    /**
     * Logs results of setting resolution at the given log priority when debugging is enabled
     *
     * @param debugLevel log priority
     * @param value result
     * @param <T> type of value
     */
    private static <T> void logResult(int debugLevel, SettingResolver.Result<T> value) {

        // Formatting and logging are skipped entirely when debugging is off.
        if (DebugSettings.getInstance().isDebugEnabled()) {
            // Tabs and line breaks become spaces so a multi-line value such as JSON stays on one
            // log line.
            String toPrint = (value.getKey() + ", "
                    + "(" +value.getSource() + "): " + value.getValue())
                    .replaceAll("[\n\r\t]", " ");
            // Priorities other than INFO, VERBOSE and DEBUG match no case and print nothing.
            switch (debugLevel) {
                case Log.INFO:
                    Log.i("Settings", toPrint);
                    break;
                case Log.VERBOSE:
                    Log.v("Settings", toPrint);
                    break;
                case Log.DEBUG:
                    Log.d("Settings", toPrint);
                    break;
            }
        }
    }
}
