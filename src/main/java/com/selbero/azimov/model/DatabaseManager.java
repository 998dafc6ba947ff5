/*
 * Keeps the app's local SQLite database current and serves the shared open connection to it.
 * loadDatabase decides whether an update check is due and asks ContentUrls for update information.
 * The answer goes to either the JSON or the legacy handler. These route to a full file download
 * (handleUpdate, then downloadDatabase) or to an incremental SQL script (applyIncrementalUpdate).
 * A validated download is placed in dbFileHolder with its version committed, and activateDatabase
 * later records its path and opens it. The connection, the downloading flag, the weak listener
 * set, dbFileHolder and dbLock are static state shared by every caller, and listeners are always
 * notified on the main thread.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.strings.AppConfig2;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.favorite2.AccessRestrictionUpdater;
import com.selbero.azimov.favorite2.FileHolder;
import com.selbero.azimov.favorite2.sync.SyncListener;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.FileUtils;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager {

    private static final String TAG = "com.selbero.azimov.model.Database";

    /**
     * Holds a validated database file that has not yet been made active; activateDatabase and
     * handleLanguageChange both set it back to null, and loadDatabase returns early while it
     * reports a file.
     */
    @NonNull
    private static final FileHolder dbFileHolder = new FileHolder();

    /**
     * The version, path and language keys all get the pid appended, so each pid keeps its own
     * version number, active path and language.
     */
    private static final String PREF_VERSION_NUMBER = "pref_version_number";
    private static final String PREF_DB_PATH = "db_path_key";
    /**
     * Weak keys let a listener drop out once nothing else references it. Iterating a synchronized
     * set still needs a manual lock, which is why every loop and mutation below synchronizes on
     * the set itself.
     */
    @NonNull
    private static final Set<DatabaseListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<DatabaseListener, Boolean>()));
    /**
     * Volatile so that a connection swapped in by openDatabase on one thread is seen by
     * getDatabase on another; getDatabase sets it to null when opening fails.
     */
    private static volatile CursorUtils database = new CursorUtils();
    /**
     * Only read or written inside methods synchronized on the class, so the check-and-set in
     * loadDatabase can use the same monitor.
     */
    private static boolean downloading;
    /**
     * Serializes activateDatabase with the asset-copy branch of prepareDatabase; prepareDatabase
     * uses tryLock and skips that branch rather than waiting.
     */
    private static final Lock dbLock = new ReentrantLock();
    /**
     * Stores the URL of a download deferred while off Wi-Fi, so the UI can ask later;
     * downloadDatabase removes it once a download actually starts.
     */
    public static final String PREF_WAITING_DB_URL_PROMPT = "pref_waiting_db_url_prompt";
    private static final String PREF_LANGUAGE = "db_language_key";
    private static final String PREF_LATEST_CHECK = "lastCheckUpdate";

    public interface DatabaseListener {
        void onProgress2(int percent);

        void onUrlPrompt(String url);

        void onFinished(boolean hasError);

        void onError(String errorMessage);

        void onUpgradeRequired();

        void onComplete();
    }

    /**
     * Replaces the shared connection with a new, unopened CursorUtils; openDatabase calls this
     * before opening a fresh one.
     */
    public static void resetDatabase() {
        database = new CursorUtils();
    }

    /**
     * Looks at the pending file in dbFileHolder, not the active path returned by getDbFile.
     */
    public static boolean hasDbFile() {
        File file = dbFileHolder.getFile();
        return file != null && file.exists();
    }

    public static boolean isDatabaseOpen() {
        // All three checks are needed because getDatabase can leave the field null and a
        // CursorUtils can exist without an open handle.
        return database != null &&
               database.getSQLiteDatabase() != null &&
               database.getSQLiteDatabase().isOpen();
    }

    /**
     * Reads the stored version and adds one, e.g. stored 3 gives 4. Nothing is written, so
     * repeated calls return the same number until a PendingDatabase commits.
     */
    private static synchronized int getNextVersion() {
        int version = getCurrentVersion();
        return version + 1;
    }

    private static boolean isDbFileMissing() {
        File file = dbFileHolder.getFile();
        return file == null || !file.exists();
    }

    /**
     * Whether the configured number of seconds has passed since the last
     * database update check.
     */
    private static boolean isUpdateCheckDue() {
        // The delay is configured in seconds and converted to milliseconds, e.g. 3600 becomes
        // 3,600,000. A stored last check of 0, meaning never checked or cleared, makes the check
        // due at once.
        int latesCheck = AppConfig2.databaseCheckMinDelaySeconds() * 1000;
        long lastCheckUpdate = FlagCache.getInstance().getLong(PREF_LATEST_CHECK, 0L);
        return System.currentTimeMillis() > lastCheckUpdate + latesCheck;
    }

    public static void loadDatabase(final Context context, @Nullable final DatabaseListener listener) {
        loadDatabase(context, listener, false);
    }

    /**
     * The listener is registered before the early-return checks, so a caller that arrives during
     * an in-flight download still receives its outcome.
     */
    public static void loadDatabase(final Context context, @Nullable final DatabaseListener listener, boolean forceUpdate) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        // Check and set happen under the class monitor, the same one used by markDownloading and
        // isDownloading, so two concurrent callers cannot both start a check.
        synchronized (DatabaseManager.class) {
            if (isDownloading() || dbFileHolder.hasFile()) {
                return;
            }

            markDownloading();
        }

        // fileMissing concerns the pending file in dbFileHolder, while currentDbExists concerns
        // the active path stored in preferences.
        boolean fileMissing = isDbFileMissing();
        boolean currentDbExists = getDbFile().exists();
        boolean updateDue = isUpdateCheckDue();

        // A check runs when forced, when the active file is gone, or when the delay has passed and
        // nothing is pending. Example: active file present, nothing pending, last check ten
        // minutes ago with a one-hour delay, so the flag is simply cleared.
        if ((updateDue && fileMissing) || !currentDbExists || forceUpdate) {
            Logger.debug(TAG, "Checking for update...");
            // The timestamp is written before the network test, so even an offline attempt
            // postpones the next automatic check.
            markCheckedNow();
            if (!NetworkUtils.isNetworkAvailable()) {
                clearDownloadingStatus();
                notifyError(context.getString(StringRes.discover_click_to_retry));
            } else {
                StatusListener updateListener = createUpdateCallback(forceUpdate);
                String id = AppConfig.getPid();
                if (AppUtil.isNotEmpty(id)) {
                    // getDbVersion opens the active database if needed and reports 0 when none is
                    // readable.
                    ContentUrls.fetchDatabase(id, getDbVersion(), updateListener);
                } else {
                    notifyError(context.getString(StringRes.error_database_unknown));
                    clearDownloadingStatus();
                }
            }
        } else {
            clearDownloadingStatus();
        }
    }

    @NonNull
    private static StatusListener createUpdateCallback(boolean forceUpdate) {
        StatusListener updateListener;
        // A boolean resource chooses between the legacy plain-text protocol and the JSON protocol.
        if (Controller.getContext().getResources().getBoolean(BoolResources.CONFIG_legacy_database_endpoint_enable)) {
            updateListener = createLegacyUpdateHandler();
        } else {
            updateListener = createUpdateHandler(forceUpdate);
        }
        return updateListener;
    }

    @NonNull
    private static StatusListener createUpdateHandler(boolean forceUpdate) {
        // Work is moved onto the default TaskExecutor, so parsing and any database writes leave
        // the callback's thread. A body that fails to parse leaves jsonObject null and falls into
        // the error branch, even when success is true.
        return (success, json, message) -> TaskExecutor.getDefault().execute(() -> {
            final Context context = Controller.getContext();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Logger.info(TAG, "DATABASE :: " + e.getMessage());
            }

            if (success && jsonObject != null) {
                try {
                    // A missing type becomes "" and hits the default branch, which only clears the
                    // flag; a missing content throws and is caught below.
                    final String type = jsonObject.optString("type", "");
                    final String content = jsonObject.getString("content");
                    // A forced update ignores the type and treats content as the URL of a full
                    // database file. For "changelist", content is the URL of an incremental SQL
                    // script.
                    if (forceUpdate) {
                        handleUpdate(content);
                    } else {
                        switch (type) {
                            case "sqlite":
                                handleUpdate(content);
                                break;
                            case "changelist":
                                startDownloadTask(content);

                                break;
                            default:
                                clearDownloadingStatus();
                        }
                    }
                } catch (JSONException e) {
                    Logger.info(TAG, "DATABASE :: " + e.getMessage());
                    clearDownloadingStatus();
                }
            } else {
                // Only the error code 4016 produces onUpgradeRequired; every other failure,
                // including an unparsable body, reports the generic error. The downloading flag is
                // cleared in both cases.
                final boolean needUpdate = jsonObject != null &&
                                           4016 == jsonObject.optInt("error_code");
                if (needUpdate) {
                    notifyUpgradeRequired();
                } else {
                    notifyError(context.getString(StringRes.error_database_unknown));
                }
                clearDownloadingStatus();
            }
        });
    }

    @Deprecated
    @NonNull
    private static StatusListener createLegacyUpdateHandler() {
        // In the legacy protocol the second argument is the response body. Two fixed markers
        // select a full download or no action, and any other successful body is executed as an
        // incremental SQL script.
        return (success, type, extra) -> TaskExecutor.getDefault().execute(() -> {
            try {
                if (!success) {
                    notifyError(Controller.getContext().getString(StringRes.error_database_unknown));
                    clearDownloadingStatus();
                    return;
                }
                // Switching on a null string throws NullPointerException, which the Throwable
                // catch turns into a cleared flag.
                switch (type) {
                    case "FULL DOWNLOAD":
                        Logger.info(TAG, "Schedule update requires full database download");
                        // The resource path contains a "{:pid:}" placeholder that is replaced by
                        // the current pid. Uri.Builder.path then sets that as the path on the base
                        // URL.
                        final String apiPath = Controller
                                .getContext()
                                .getResources()
                                .getString(StringRes.API_legacy_database_path)
                                .replace("{:pid:}", AppConfig.getPid());
                        final Uri url = Uri
                                .parse(ApiEndpoint.getBaseUrl())
                                .buildUpon()
                                .path(apiPath)
                                .build();
                        handleUpdate(url.toString());
                        break;
                    case "DO NOTHING":
                        Logger.info(TAG, "No schedule update");
                        clearDownloadingStatus();
                        break;
                    default:
                        Logger.info(TAG, "Incremental schedule update...");
                        // applyIncrementalUpdate clears the downloading flag itself, so this
                        // branch does not.
                        applyIncrementalUpdate(type);
                }
            } catch (Throwable e) {
                Logger.error("com.selbero.azimov.model.Database.checkForUpdate()", e.toString());
                clearDownloadingStatus();
            }
        });
    }

    /**
     * Fetches the changelist URL with GET and hands the response body, an SQL script, to
     * applyIncrementalUpdate. On failure it reports the generic error and clears the flag.
     */
    private static void startDownloadTask(String url) {
        ApiRequest request = ApiRequest.create(Controller.getContext(), url);
        request.useGet();
        request.setResponseListener((success, sql, message) -> {
            if (success) {
                applyIncrementalUpdate(sql);
            } else {
                notifyError(Controller.getContext().getString(StringRes.error_database_unknown));
                clearDownloadingStatus();
            }
        });
        request.execute();
    }

    public static void handleUpdate(String url) {
        // Downloads immediately on Wi-Fi or when configuration skips the prompt. Otherwise the
        // flag is cleared, the URL is stored and onUrlPrompt is sent, leaving the decision to the
        // UI, which can later call startDownload.
        if (NetworkUtils.isWifiConnected(Controller.getContext()) || AppConfig2.skipDownloadDbDialogOnWifi()) {
            startDownload(url);
        } else {
            clearDownloadingStatus();
            notifyWaitingUrl(url);
        }
    }

    private static void storeVersion(int version) {
        // Uses the class monitor like getCurrentVersion, so a read never interleaves with a write
        // of the version key.
        synchronized (DatabaseManager.class) {
             PreferenceStore2.getInstance().putInt2(getVersionKey(), version);
        }
    }

    private static String getVersionKey() {
        return PREF_VERSION_NUMBER + AppConfig.getPid();
    }

    static int getCurrentVersion() {
        synchronized (DatabaseManager.class) {
            // Defaults to 0 when this pid has no stored version yet, which makes the first slot
            // "_1".
            return  PreferenceStore2.getInstance().getInt2(getVersionKey(), 0);
        }
    }

    /**
     * Deletes versioned files numbered strictly below currentVersion; deleteOlderDatabases instead
     * passes current minus one and keeps both the current and the previous file.
     */
    static void cleanupDatabases(int currentVersion) {
        deleteDatabasesBelow(currentVersion);
    }

    static void setVersion(int version) {
        storeVersion(version);
    }

    private static void markCheckedNow() {
        FlagCache.getInstance().putLong(PREF_LATEST_CHECK, System.currentTimeMillis());
    }

    private static void clearLastCheck() {
        FlagCache.getInstance().putLong(PREF_LATEST_CHECK, 0L);
    }

    /**
     * Builds the unversioned path "<dir><pid>.sqlite", the name a bundled asset database arrives
     * under before prepareDatabase renames it into a versioned slot.
     */
    private static String getDbPath(@NonNull final Context context) {
        String databasesDir = getDbDirectory(context);
        return databasesDir + getDbFileName();
    }

    /**
     * Names the file for the stored version, e.g. version 4 gives "<dir><pid>.sqlite_4".
     */
    public static File getCurrentDbFile() {
        int currentVersion = getCurrentVersion();
        String databasesDir = getDbDirectory(Controller.getContext());
        String dbFileName = getDbFileName();
        return new File(databasesDir + dbFileName + "_" + currentVersion);
    }

    /**
     * Pairs a slot file with its version number. The version is persisted only by commit, which
     * callers run after the file has been validated, so a failed download does not advance the
     * stored version.
     */
    private static class PendingDatabase {
        public final int version;
        public final File file;

        public PendingDatabase(int version, File file) {
            this.version = version;
            this.file = file;
        }

        public void commit() {
            setVersion(version);
        }
    }

    /**
     * Reserves nothing: two calls without a commit in between return the same slot, e.g. stored 3
     * yields "_4" both times.
     */
    public static PendingDatabase nextDbSlot() {
        int currentVersion = getNextVersion();
        String databasesDir = getDbDirectory(Controller.getContext());
        String dbFileName = getDbFileName();
        File dbFile = new File(databasesDir + dbFileName + "_" + currentVersion);
        return new PendingDatabase(currentVersion, dbFile);
    }



    private static File getDbFileForContext(Context context) {
        return new File(getDbPath(context));
    }

    /**
     * The stored path is what getDbFile returns and what openDatabase opens.
     */
    private static void setDbPath(String dbPath) {
        PreferenceStore2.getInstance().putString2(getDbPathKey(), dbPath);
    }

    public static synchronized void markDownloading() {
        Logger.info(TAG, "DATABASE ::  set status downloading");
        DatabaseManager.downloading = true;
    }

    public static synchronized void clearDownloadingStatus() {
        Logger.info(TAG, "DATABASE ::  remove status downloading");
        DatabaseManager.downloading = false;
    }

    public static synchronized boolean isDownloading() {
        return downloading;
    }

    public static boolean isDbEmpty() {
        try {
            // A version of 0 or less means no readable database or no info row. getDbVersion
            // already catches query errors, and any other exception is treated as not empty.
            return getDbVersion() <= 0;
        } catch (Exception e) {
            // treated as not empty
        }
        return false;
    }

    public static boolean openDatabase() {
        Logger.debug(TAG, "Opening database");
        // Opens whatever file the stored path names; a missing file returns false without touching
        // the current connection.
        File dbFile = getDbFile();
        if (dbFile.exists()) {
            try {
                resetDatabase();
                database = new CursorUtils();
                database.open(dbFile);
                Logger.debug(TAG, "Database open");
                return true;
            } catch (Throwable e) {
                Logger.warning("com.selbero.azimov.model.Database.openDB()", e.toString());
            }
        }
        return false;
    }

    /**
     * Reuses the shared connection only when it has an open handle; otherwise it tries
     * openDatabase. On failure the shared field becomes null and null is returned, so every caller
     * must null-check.
     */
    public static CursorUtils getDatabase() {
        CursorUtils db = database;
        boolean connecting = false;
        boolean dbNull = db == null;
        if (dbNull) {
            Logger.debug(TAG, "DB=null");
        } else {
            final SQLiteDatabase sqLiteDatabase = db.getSQLiteDatabase();
            boolean sqLiteNull = sqLiteDatabase == null;
            if (sqLiteNull) {
                Logger.debug(TAG, "DB.getSQLiteDatabase()=null");
            } else if (!sqLiteDatabase.isOpen()) {
                Logger.debug(TAG, "DB.getSQLiteDatabase() is closed");
            } else {
                connecting = true;
            }
        }
        if (!connecting) {
            Logger.debug(TAG, "DB not ready, opening...");
            boolean ready = openDatabase();
            Logger.debug(TAG, "DB open=" + ready);
            if (!ready) {
                Logger.debug(TAG, "DB failed to open");
                database = null;
            }
            db = database;
        }
        return db;
    }

    /**
     * Promotes the pending file when valid by storing its path, or deletes it when invalid. It
     * then opens whatever path is stored, which may be the previous database. The holder is
     * cleared in every case, and switched tells DatabaseOpenedTask whether a new file took over.
     */
    public static boolean activateDatabase(Context context) {
        dbLock.lock();
        boolean opened;
        try {
            File newDbFile = dbFileHolder.getFile();
            opened = false;
            boolean switched;
            if (newDbFile != null && newDbFile.exists()) {
                if (isValidDatabase(newDbFile)) {
                    String path = newDbFile.getPath();
                    Logger.info(TAG, "DATABASE ::  setting next db path to " + path);
                    switched = true;
                    setDbPath(path);
                } else {
                    // The log line records whether the delete succeeded.
                    Logger.info(TAG, "DATABASE ::  new invalid database is removed " + newDbFile.delete());
                    switched = false;
                }
            } else {
                switched = false;
            }
            File dbFile = getDbFile();
            Logger.info(TAG, "DATABASE ::  opening " + dbFile.toURI());
            if (dbFile.exists() && isValidDatabase(dbFile)) {
                opened = openDatabase();
                Logger.info(TAG, "DATABASE ::  Database is attached? " + opened);
                if (opened) {
                    Logger.info(TAG, "DATABASE ::  AttendeeDB is attached ? " + AttendeeSync.getInstance().isDbAttached());
                    TaskExecutor.getLight().execute(new DatabaseOpenedTask(switched, context));
                }
            } else {
                // This branch runs when the file is absent too, in which case delete simply
                // returns false.
                Logger.info(TAG, "DATABASE ::  database is not valid and was removed " + dbFile.delete());
            }
            dbFileHolder.setFile(null);
        } finally {
            dbLock.unlock();
        }
        return opened;
    }

    /**
     * The threshold is 100 MiB (104,857,600 bytes) when external storage is mounted and 60 MiB
     * otherwise. Free space is block size times available blocks, e.g. 4096 × 30,000 = 122,880,000
     * bytes passes the larger limit. If no directory can be measured, the result is false.
     */
    private static boolean hasFreeSpace() {
        long minSpace;
        File databaseFile = null;

        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (externalStorageAvailable) {
            minSpace = 100 * 1024 * 1024;
            try {
                databaseFile = Environment.getExternalStorageDirectory();
            } catch (IllegalArgumentException e) {
                // no usable directory, nothing to measure
            }
        } else {
            minSpace = 60 * 1024 * 1024;
            databaseFile = Environment.getDataDirectory();
        }

        if (databaseFile != null) {
            StatFs stat = new StatFs(databaseFile.getPath());
            stat.restat(databaseFile.getAbsolutePath());

            long size = ResourceUtils.getBlockSize(stat);
            long available = ResourceUtils.getAvailableBlocks(stat);
            long free = size * available;

            return free > minSpace;
        }

        return false;
    }

    public static void startDownload(final String dbUrl) {
        // A database version of 0, meaning nothing usable is open, marks this as a full first
        // download.
        downloadDatabase(dbUrl, getDbVersion() == 0);
    }

    public static void downloadDatabase(final String url, final boolean fullDownload) {
        // An empty URL returns before the flag is set or the prompt preference is removed.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The deferred prompt is removed because the download is now being handled, and a
        // SyncListener event is posted on the bus.
        Preferences.getInstance().remove(PREF_WAITING_DB_URL_PROMPT);
        EventBus.post(new SyncListener());

        final Context context = Controller.getContext();
        Logger.debug(TAG, "downloadDb(): first db download? " + fullDownload);
        markDownloading();

        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline failures are reported only for a full download; an update over an existing
            // database fails silently.
            if (fullDownload) {
                notifyError(context.getString(StringRes.internet_connection_required_schedule));
            }

            clearDownloadingStatus();
            return;
        }

        markCheckedNow();

        if (fullDownload && !hasFreeSpace()) {
            notifyError(context.getString(StringRes.could_not_download_database_free_space));
            clearDownloadingStatus();
            return;
        }

        // The slot's file name is used for the download now, but its version is committed only
        // after validation succeeds below.
        PendingDatabase pendingDb = nextDbSlot();
        final File dbFile = pendingDb.file;

        ContentUrls.downloadFile(
                context,
                dbFile,
                url,
                (current, total) -> {
                    // The multiplication uses a long before dividing, e.g. 5,000,000 of 20,000,000
                    // bytes gives 500,000,000 / 20,000,000 = 25 percent.
                    final int progress = (int) (current * 100L / total);
                    notifyProgress(progress);
                },
                fileSaved -> {

                    // With the legacy endpoint enabled, a structurally valid file must also pass
                    // runInjectionScript before it counts as valid.
                    boolean validDb = isValidDatabase(dbFile);

                    if (validDb && Controller
                                    .getContext()
                                    .getResources()
                                    .getBoolean(BoolResources.CONFIG_legacy_database_endpoint_enable)) {
                        validDb = runInjectionScript(dbFile);
                    }

                    // On success the device language is recorded, which handleLanguageChange later
                    // compares against. The file is handed to dbFileHolder for activateDatabase,
                    // and the version is committed.
                    if (fileSaved && validDb) {
                        setLanguage(Locale.getDefault().getLanguage());
                        dbFileHolder.setFile(dbFile);
                        pendingDb.commit();
                    }

                    // The flag is cleared before the notifications are posted, so a listener
                    // reacting to onError can start a new load.
                    clearDownloadingStatus();

                    final boolean finalValid = validDb;
                    // Results go to the main thread. Errors reach listeners only for full
                    // downloads, and any invalid result resets the last check to 0 so the next
                    // loadDatabase checks again at once.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (fileSaved) {
                            if (finalValid) {
                                notifyReady();
                            } else {
                                if (fullDownload) {
                                    notifyError("Schedule not valid");
                                }
                            }
                        } else {
                            if (fullDownload) {
                                notifyError(Controller.getContext().getString(StringRes.schedule_update_database_error));
                            }
                        }

                        if (!finalValid) {
                            clearLastCheck();
                        }
                    });
                });
    }

    public static boolean isValidDatabase(File dbFile) {
        CursorUtils db = new CursorUtils();
        boolean valid = false;
        Cursor info = null;
        Cursor quickCheck = null;
        try {
            Logger.info(TAG, "DATABASE ::  running  validity check");
            db.open(dbFile);
            // The info cursor is never read; its only effect is that a failure to query the table
            // lands in the catch and leaves valid false.
            info = db.rawQuery("SELECT * FROM info");
            quickCheck = db.rawQuery("PRAGMA QUICK_CHECK");
            quickCheck.moveToFirst();
            String result = quickCheck.getString(0);
            boolean ok = TextUtils.equals(result, "ok");
            Logger.info(TAG, "DATABASE ::  DB is valid ?" + result);
            valid = ok;
        } catch (Throwable throwable) {
            Logger.info(TAG, "DATABASE ::  FAILED valid check for " + dbFile, throwable);
        } finally {
            CursorUtils2.closeCursor(info);
            CursorUtils2.closeCursor(quickCheck);
            try {
                db.close();
            } catch (Throwable throwable) {
                Logger.info(TAG, "DATABASE ::  close failed for " + dbFile, throwable);
            }
        }

        return valid;
    }

    /**
     * Reads the asset inject_pid.sql, splits it on a semicolon followed by a newline, and runs
     * each non-empty part that does not start with "--". A failing statement is logged and
     * skipped. The result is false only when the asset cannot be read or the file cannot be
     * opened.
     */
    @Deprecated
    private static boolean runInjectionScript(File dbFile) {
        CursorUtils db = new CursorUtils();
        try {

            String script = StreamUtils.readStream(Controller.getContext().getResources().getAssets().open("inject_pid.sql"));
            Logger.info(TAG, "DATABASE ::  running sql upgrade injection");
            db.open(dbFile);
            String[] queries = script.split(";\\n");
            int count = queries.length;
            for (String query : queries) {
                // Sends the same value on every iteration, e.g. 4 statements send 25 four times.
                notifyProgress(100 / count);
                try {
                    if (!TextUtils.isEmpty(query)) {
                        if (!query.startsWith("--")) {
                            db.execSql(query.trim());
                        }
                    }
                } catch (SQLException e) {
                    Logger.info(TAG, "DATABASE :: " + e.getMessage());
                }
            }
            db.close();
            return true;
        } catch (IOException | SQLException e) {
            Logger.info(TAG, "DATABASE :: " + e.getMessage());
        }
        return false;
    }

    /**
     * Runs a downloaded script against the shared connection in one transaction, so any failing
     * statement rolls back all of it. Success triggers a restriction update, an AppConfig reset
     * and onComplete. Failure, including no open database, reports an error and reruns
     * loadDatabase with forceUpdate set.
     */
    public static void applyIncrementalUpdate(String incremental) {
        final Context context = Controller.getContext();
        // Statements are separated by five semicolons, and surrounding newlines are absorbed, e.g.
        // "A\n;;;;;\nB" splits into "A" and "B".
        String[] queries = incremental.split("\n*;;;;;\n*");
        boolean success = false;

        CursorUtils db = DatabaseManager.getDatabase();

        if (db != null) {
            db.beginTransaction();

            int currentDbVersion = -1;
            try {

                currentDbVersion = DatabaseManager.getDbVersion();
                int count = queries.length;
                int progress = 1;

                for (String query : queries) {
                    // Post-increment makes the first statement report 100/count and the last
                    // report 100, e.g. 4 parts give 25, 50, 75, 100.
                    int queryPercent = 100 * progress++ / count;
                    notifyProgress(queryPercent);
                    if (!TextUtils.isEmpty(query)) {
                        db.execSql(query);
                    }
                }

                // Marking the transaction successful is the last step inside try, so
                // endTransaction commits only when every statement ran.
                db.setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
                Logger.info(TAG, "Error while executing incremental database update (query, current=" + currentDbVersion + ")");
            } finally {
                try {
                    db.endTransaction();
                } catch (IllegalStateException e) {
                    Logger.info(TAG, "Error while executing incremental database update (endTransaction, current=" + currentDbVersion + ")");
                }
            }
        }

        // Cleared on both outcomes and before loadDatabase runs, since that call would return
        // early while the flag is still set.
        clearDownloadingStatus();
        if (success) {
            Logger.debug(TAG, "Incremental schedule update successful");
            // run access restrictions update
            new AccessRestrictionUpdater().updateRestrictions(true);
            AppConfig.reset(context, true);
            notifyReady();
        } else {
            notifyError("Incremental update skipped");
            loadDatabase(context, null, true);
        }
    }

    public static String getDbDirectory(Context ctx) {
        // The trailing separator lets callers append a file name directly.
        return AppConfig.getBaseDir(ctx) + File.separator + "databases" + File.separator;
    }

    /**
     * Copies every file under the "databases" asset folder into the database directory under the
     * same name. The first IOException ends the whole copy.
     */
    private static void copyAssetsDatabases(final Context context) {
        AssetManager assets = context.getAssets();
        String dbDirectory = getDbDirectory(context);

        File dbDir = new File(dbDirectory);
        if (!dbDir.exists() && !dbDir.mkdirs()) {
            Logger.debug(TAG, "copyAssetsDatabases: Create folder failed: " + dbDir);
            return;
        }

        try {
            for (String filename : assets.list("databases")) {
                final String path = dbDirectory + filename;
                final File dest = new File(path);
                FileUtils.copyStreamToFile(assets.open("databases/" + filename), dest);
            }
        } catch (IOException e) {
            Logger.info("com.selbero.azimov.model.Database.copyAssetsDatabases()", "Failed to copy assets DB");
        }
    }

    /**
     * Checks in order the active file, then the versioned file for the stored version, then a
     * bundled asset database. Invalid files are deleted along the way, and a valid versioned file
     * that differs from the active one becomes pending. Returns whether a valid database is
     * available.
     */
    public static boolean prepareDatabase(Context context) {

        File currentDBFile = getDbFile();
        boolean newDbPresent = isDbFileValid(currentDBFile);

        if (!newDbPresent && currentDBFile.exists()) {
            currentDBFile.delete();
        }

        File versionedDbFile = getCurrentDbFile();

        // When the stored path already is the versioned file, it was validated above and is not
        // put into the holder again.
        if (!versionedDbFile.equals(currentDBFile)) {
            boolean dbValid = isDbFileValid(versionedDbFile);
            if (dbValid) {
                newDbPresent = true;
                dbFileHolder.setFile(versionedDbFile);
            } else if (versionedDbFile.exists()) {
                versionedDbFile.delete();
            }
        }

        if (!newDbPresent) {
            // If activateDatabase holds the lock, the asset fallback is skipped and the method
            // returns false rather than blocking.
            if (dbLock.tryLock()) {
                try {
                    copyAssetsDatabases(context);

                    File oldFile = getDbFileForContext(context);
                    PendingDatabase newDb = nextDbSlot();
                    File newDbFile = newDb.file;
                    // The rename moves the copied "<pid>.sqlite" into the next versioned slot. It
                    // fails when no bundled database was copied, which leads to the "No database
                    // found" branch.
                    boolean renamed = (oldFile.renameTo(newDbFile));
                    if (renamed && newDbFile.exists()) {
                        Logger.debug(TAG, "Database exists: " + newDbFile);
                        newDbPresent = isValidDatabase(newDbFile);
                        if (newDbPresent) {
                            dbFileHolder.setFile(newDbFile);
                            newDb.commit();
                        } else {
                            newDbFile.delete();
                        }
                        Logger.debug(TAG, newDbPresent ? "Existing database is valid." : "Existing database is invalid.");
                    } else {
                        Logger.debug(TAG, "No database found at " + newDbFile);
                    }
                } finally {
                    dbLock.unlock();
                }
            }
        }

        return newDbPresent;
    }

    public static void handleLanguageChange(Context context) {
        // The saved language defaults to the current one, so a fresh install with nothing stored
        // never triggers the wipe.
        final String appLanguage = Locale.getDefault().getLanguage();
        final String dbLanguage = getSavedLanguage();
        if (!appLanguage.equals(dbLanguage)) {
            // delete old database
            deleteDbDirectory(context);
            // remove info about existing cached files
            PreferenceStore2.getInstance().remove("com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED");
            // reset all flags and cached variables
            FlagCache.getInstance().clear();
            Preferences.clear();

            AppConfig.reset();
        }

        // Runs on both paths, discarding any pending file so it is not activated.
        dbFileHolder.setFile(null);
    }

    public static void deleteOlderDatabases() {
        deleteDatabasesBelow(getCurrentVersion() - 1);
    }

    /**
     * Example for a pid "p" and toVersion 4: "p.sqlite_2" and "p.sqlite_3" are deleted, while
     * "p.sqlite_4" and the unversioned "p.sqlite" are kept.
     */
    private static void deleteDatabasesBelow(int toVersion) {
        deleteMatchingFiles(
                toVersion,
                AppConfig.getPid() + ".sqlite",
                Pattern.compile(AppConfig.getPid() + "\\.sqlite_(\\d+).*"));
    }

    public static void deleteDbDirectory(Context context) {
        File dbPathFile = new File(getDbDirectory(context));
        if (dbPathFile.exists()) {
            FileUtils.deleteRecursively(dbPathFile);
        }
    }

    @NonNull
    public static File getDbFile() {
        // Always returns a File object; existence must be checked by the caller.
        return new File(PreferenceStore2.getInstance().getString2(getDbPathKey(), ""));
    }

    private static boolean isDbFileValid(@NonNull File dbFile) {
        return dbFile.exists() && isValidDatabase(dbFile);
    }

    public static String getDbFileName() {
        return AppConfig.getPid() + ".sqlite";
    }

    private static String getDbPathKey() {
        return PREF_DB_PATH + AppConfig.getPid();
    }

    public static void resetLastCheck() {
        FlagCache.getInstance().putLong(PREF_LATEST_CHECK, 0L);
    }

    public static int getDbVersion() {
        CursorUtils db = getDatabase();
        int version = 0;
        if (db != null) {
            try {
                // Reads db_version from the info row whose serial is 1. The result is 0 when no
                // database opens, the row is missing or the query throws. getDatabase may open the
                // database as a side effect.
                Cursor cursor = db.rawQuery("SELECT db_version FROM info WHERE serial = 1");
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        version = cursor.getInt(0);
                    }
                } finally {
                    CursorUtils2.closeCursor(cursor);
                }
            } catch (Exception e) {
                Logger.info(TAG, "Database error", e);
            }
        }
        return version;
    }

    private static synchronized void setLanguage(String newLanguage) {
        PreferenceStore2.getInstance().putString2(getLanguageKey(), newLanguage);
    }

    @NonNull
    private static String getLanguageKey() {
        return PREF_LANGUAGE + AppConfig.getPid();
    }

    private static synchronized String getSavedLanguage() {
        return PreferenceStore2.getInstance().getString2(getLanguageKey(), Locale.getDefault().getLanguage());
    }

    private static void notifyProgress(final int percent) {

        // Each notification is posted to the main thread and iterates while holding the set lock.
        // Progress, URL-prompt and upgrade notices leave listeners registered.
        AppUtil.runOnMainThread(() -> {
            synchronized (listeners) {
                for (DatabaseListener listener : listeners) {
                    if (listener != null) {
                        listener.onProgress2(percent);
                    }
                }
            }
        });
    }

    private static void notifyWaitingUrl(String url) {
        Preferences.getInstance().putString(PREF_WAITING_DB_URL_PROMPT, url);
        AppUtil.runOnMainThread(() -> {
            synchronized (listeners) {
                for (DatabaseListener listener : listeners) {
                    if (listener != null) {
                        listener.onUrlPrompt(url);
                    }
                }
            }
        });
    }

    private static void notifyError(final String error) {
        AppUtil.runOnMainThread(() -> {
            synchronized (listeners) {
                for (DatabaseListener listener : listeners) {
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
                // Error and completion end the subscription by clearing the set; a listener that
                // wants later results must register again through loadDatabase.
                listeners.clear();
            }
        });
    }

    private static void notifyReady() {
        AppUtil.runOnMainThread(() -> {
            synchronized (listeners) {
                for (DatabaseListener listener : listeners) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
                listeners.clear();
            }
        });
    }

    private static void notifyUpgradeRequired() {

        AppUtil.runOnMainThread(() -> {
            synchronized (listeners) {
                for (DatabaseListener listener : listeners) {
                    if (listener != null) {
                        listener.onUpgradeRequired();
                    }
                }
            }
        });
    }

    public static void removeListener(@Nullable final DatabaseListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Delete matching files
     *
     * @param olderThanVersion Files with a lower version are deleted
     * @param matchPrefix The prefix of the file that must match
     * @param pattern The match pattern
     */
    public static void deleteMatchingFiles(final int olderThanVersion, final String matchPrefix, final Pattern pattern) {
        deleteMatchingFiles(olderThanVersion, matchPrefix, pattern, null);
    }

    /**
     * Delete matching files and their entries in the given preferences
     *
     * @param olderThanVersion Files with a lower version are deleted
     * @param matchPrefix The prefix of the file that must match
     * @param pattern The match pattern
     * @param prefs The preferences to remove the deleted files' entries from
     */
    public static void deleteMatchingFiles(final int olderThanVersion,
                                           final String matchPrefix,
                                           final Pattern pattern,
                                           @Nullable final PreferenceStore prefs) {
        File dir = new File(DatabaseManager.getDbDirectory(Controller.getContext()));
        // Only names starting with the prefix are examined. The first captured digit group is the
        // version, and a name without one parses to Integer.MAX_VALUE, so it is never deleted.
        // Example with olderThanVersion 3: "_2" is deleted, "_3" is kept.
        File[] files = dir.listFiles((dir1, name) -> {
            if (name.startsWith(matchPrefix)) {
                    Matcher matcher = pattern.matcher(name);
                    String versionStr = matcher.find() ? matcher.group(1) : "";
                    int version = Integer.MAX_VALUE;
                    try {
                        version = Integer.parseInt(versionStr);
                    } catch (NumberFormatException ignored) {
                        // ignore
                    }
                    return version < olderThanVersion;
            }
            return false;
        });

        // listFiles returns null when the directory does not exist or cannot be read, so nothing
        // is deleted then.
        if (files != null) {
            for (File file : files) {
                String path = file.getPath();
                File oldFile = new File(path);
                boolean deleted = oldFile.delete();
                if (deleted && prefs != null) {
                    // Preference entries are removed only for files actually deleted, under both
                    // the SHA-256 hex of the path and the raw path.
                    String hashedPath = HashUtils.sha256Hex(path);
                    prefs.remove(hashedPath);
                    prefs.remove(path);
                }

                Logger.info(TAG, path + " is deleted? " + deleted);
            }
        }
    }
}
