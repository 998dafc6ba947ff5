package com.selbero.azimov.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsComponent;
import app.appinfo.AppInfoProvider;
import app.appinfo.Product;
import app.crypto.keywrap.PreferenceRegistry;
import app.createaccount.model.FieldModel;
import app.roles.store.SyncManager;
import app.roles.store.SyncSnapshot;
import app.roles.store.TokenAccountLink;
import app.roles.store.UserProfile;
import app.core.components.ShareScheduleContract;
import app.strings.AppConfig2;
import app.core.analytics.events.AnalyticsEvent;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.Controller;
import com.selbero.azimov.Loader;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.LoginRequestHandler;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.dialogs.AlertDialogFragment;
import com.selbero.azimov.event.ShowDialogEvent;
import com.selbero.azimov.events.ProgressEvent;
import com.selbero.azimov.exception.LoginRequiredException;
import com.selbero.azimov.favorite2.AccessRestrictionUpdater;
import com.selbero.azimov.favorite2.PictureUploader;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.analytics.AlertActions;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.AttendeeStore;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.EventPreferences;
import com.selbero.azimov.model.ExternalProfile;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.SurveyTransformer;
import com.selbero.azimov.model.account.AccountStore;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.multievent.ActivityNavigator;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.BitmapCache;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.FileUtils;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract service for syncing attendee list.
 */
public class AttendeeSync {

    /** Instances for attendee services. */
    protected static HashMap<String, AttendeeSync> instances = new HashMap<>();

    /** App code used as prefix for files and preferences. */
    protected String userPrefix = "";

    /** The last time we synced. */
    private long lastSyncTime = 0;

    /** Current user. */
    private Attendee currentUser = null;

    /** Whether the attendees db is attached. */
    private boolean dbAttached;

    int eventTime = 0;

    /** Failed incremental syncs in a row; LoginCallback retries until three. */
    int syncCount = 0;

    protected AttendeeSync() {
        userPrefix = AppConfig.getAppCode();
    }

    /**
     * Do I need to update attendees ?
     *
     * @return true if the user needs to download a DB.
     */
    public boolean needsUpdate() {
        final boolean hasList = hasAttendeeList();
        final boolean isLoggedIn = (getCurrentUser() != null);
        final boolean hasData = hasAttendeeData(Controller.getContext());
        final boolean hasConnections = hasConnections();

        return !isLoggedIn && !hasData && (hasList || hasConnections) && hasLocalData();
    }

    /**
     * Log out of the attendee service.
     */
    public void logout(Activity parent) {
        final Context context = parent.getApplicationContext();

        // make sure to force a sync when we log back in
        lastSyncTime = 0;
        currentUser = null;

        // With unsynced leads, only the dialog is shown and logout stops here. The sync time and
        // cached user have already been cleared, so they stay cleared.
        if (showLeadsWarning()) {
            return;
        }

        final ApiRequest logoutRequest = EbApiRequest.create(ApiEndpoint.logout);
        logoutRequest.useGet();
        logoutRequest.execute();
        // The HMAC key is cleared only after the logout request has been built and executed.
        NetworkUtils.clearHmacKey();

        final List<String> previousPermissions = SyncPrefs.getUserPermissions();
        SyncPrefs.logout(context);

        if (!SyncPrefs.getUserPermissions().equals(previousPermissions)) {
            TaskExecutor.getIo().execute(() ->
                    new AccessRestrictionUpdater().updateRestrictions(true));
        }

        onReset();

        Product.getInstance().getAnalytics().reset();
        AnalyticsComponent analyticsComponent = Product.getInstance().getComponent(AnalyticsComponent.class);
        analyticsComponent.getStore().track(new SnapshotListener(), PassthroughTransform.INSTANCE);
        analyticsComponent.getAnalyticsManager().flush();

        Product.getInstance().getComponent(SyncManager.class).clear();
        Product.getInstance().getComponent(AppInfoProvider.class).setAttendeeGroup("");

        UserDataDatabase.getInstance().reset();
        FlagCache.getInstance().clear();

        // The attendees db must be detached before resetDatabase deletes its file.
        detachAttendeesDb();
        EventLoaders.getInstance().clear();

        final PushTagManager2 tagManager = Product.getInstance().getComponent(PushTagManager2.class);
        tagManager.removeRoleTags();
        tagManager.clearTags();

        resetDatabase();

        FacebookManager.getInstance().stopTracking();

        LinkedInUtils.clearAuthToken(context);

        if (AppConfig2.multiDbPicker()) {
            EventPreferences.getInstance().remove("PREF_CACHE_MY_EVENTS");

            if (!skipLoginOnStart
                    && (context.getResources().getBoolean(BoolResources.needs_login_on_app_start)
                    || AccountStore.getInstance(context).hasAccount(AppConfig.getAppCode()))) {
                new ActivityNavigator(parent).openLoader();
            }
        } else {
            final CursorUtils db = DatabaseManager.getDatabase();
            boolean needsLogin = context.getResources().getBoolean(BoolResources.needs_login_on_app_start);

            if (db != null && Intro.hasMandatoryLogin()) {
                needsLogin = true;
                Intro.clearLoginShown();
            }

            if (!skipLoginOnStart && needsLogin) {
                final Intent loaderIntent = new Intent(context, Loader.getStartClass());
                loaderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                parent.startActivity(loaderIntent);
            }
        }

        // The skip flag applies to a single logout only, and is reset whatever path was taken
        // above.
        skipLoginOnStart = false;

        ImageLoader.clearCache();
        BitmapCache.getInstance().clear();
        Product.getInstance().getComponent(PreferenceRegistry.class).removeEvent(userPrefix);

        // This is posted last, so listeners see every piece of state already cleared.
        EventBus.getBus().post(new LogoutCompleteEvent());
    }

    /**
     * A null argument keeps whatever skip setting was already stored.
     */
    public void logoutSkipLogin(Activity parent, Boolean skipLogin) {
        if (skipLogin != null) {
            skipLoginOnStart = skipLogin;
        }
        logout(parent);
    }

    private boolean skipLoginOnStart = false;

    /**
     * Notify subscribers that the attendee data changed.
     */
    final void notifyChanged() {
        EventBus.getBus().post(new DataChangedEvent());
    }

    /**
     * Takes the attendee list out of use: detaches the attendees db, which must happen before
     * resetDatabase deletes its file.
     */
    void toggleAttendeeList() {
        detachAttendeesDb();
    }

    /**
     * Reset the DB. This will delete all files and pending
     * downloads.
     */
    final void resetDatabase() {
        // The cached user belongs to the db being deleted.
        currentUser = null;
        // remove the old file if it exists
        FileDownloader2.deleteFiles(getDbPath());

        // The stored path and version are cleared before the old files are deleted. After this
        // removal getAttendeeVersion returns 0, so 0 is what is passed below.
        EventPreferences.getInstance().remove("pref_db_version_path");
        EventPreferences.getInstance().remove(ATTENDEE_VERSION);

        DatabaseManager.deleteMatchingFiles(
                getAttendeeVersion(),
                getAttendeeDbName(),
                Pattern.compile(userPrefix + "_attendees\\.sqlite(\\d+).*"),
                Product.getInstance().getComponent(PreferenceRegistry.class).forEvent(userPrefix));
    }

    /** True if a sync is in progress. */
    private boolean syncing;

    /**
     * Indicate that a sync is in progress.
     */
    private synchronized void markSyncing() {
        syncing = true;
    }

    /**
     * Clear syncing flag.
     */
    final synchronized void clearSyncing() {
        syncing = false;
    }

    /**
     * True if a sync is in progress.
     */
    public synchronized boolean isSyncing() {
        return syncing;
    }

    /**
     * Check whether the sync delay has passed while the network is available.
     *
     * @return true if a sync should happen now
     */
    private boolean shouldSync() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return false;
        }

        final long now = System.currentTimeMillis();
        // syncDelay is in seconds. For example, 300 gives 300000 ms. The stored time moves forward
        // only when a sync is allowed, so denied checks do not push the next sync back.
        final long syncDelta = AppConfig2.syncDelay() * 1000L;

        // A sync is allowed only when strictly more than the delay has passed since the last
        // allowed sync.
        if (((now) - (lastSyncTime)) > syncDelta) {
            lastSyncTime = now;
            return true;
        }

        return false;
    }

    /**
     * Show a warning dialog if there are unsynced leads.
     *
     * @return true if the warning was shown
     */
    private boolean showLeadsWarning() {
        // The dialog is shown only when the user has not chosen to ignore this prompt and at least
        // one lead is unsynced.
        if (!Preferences.getInstance().getBoolean2("prefs_ignore_leads_prompt", false)
                && LeadRepository.create().countUnsyncedLeads() > 0) {
            final AlertDialogFragment dialog = new AlertDialogFragment();
            final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setTitleRes(StringRes.title_warning_dialog);
            builder.setMessageRes(StringRes.message_warning_unsynced_leads);
            builder.setPositiveRes(StringRes.logout);
            builder.setNegativeRes(android.R.string.cancel);
            builder.setAction(AlertActions.AlertType.LEADS_LOGOUT);
            dialog.setArguments(builder.build());
            EventBus.post(new ShowDialogEvent(dialog, "alert"));
            return true;
        }
        return false;
    }

    /** Key for preference storing current db version. */
    private static final String ATTENDEE_VERSION = "attendee_version_key";

    /** Lock guarding the pending db file. */
    private final Object dbLock = new Object();

    /** Downloaded db waiting to be attached. */
    private File pendingDbFile;

    /**
     * Set the downloaded db file to attach next.
     *
     * @param file the db file
     */
    void setPendingDbFile(File file) {
        synchronized (dbLock) {
            pendingDbFile = file;
        }
    }

    /** The downloaded db file waiting to be attached, if any. */
    private File getPendingDbFile() {
        synchronized (dbLock) {
            return pendingDbFile;
        }
    }

    /**
     * Set the db path for the attendee database.
     *
     * @param path the path to set it to.
     */
    private void setDbPath(String path) {
        EventPreferences.getInstance().putString2("pref_db_version_path", path);
    }

    /** Getter for the stored path that signifies which db
     * file we should use.
     *
     * @return path to the db, or "" if none
     */
    public String getDbPath() {
        return EventPreferences.getInstance().getString2("pref_db_version_path", "");
    }

    /** Size of the current db file. */
    public long getDbSize() {
        // With no stored path, this is the length of File(""), which is 0.
        return new File(getDbPath()).length();
    }

    /**
     * Get full path for the db file, does not check if it exists or not.
     *
     * @return the full path to the db file.
     */
    public String getDbFullPath() {
        return DatabaseManager.getDbDirectory(Controller.getContext()) + getAttendeeDbName();
    }

    /** Name of the current DB file. */
    private String getAttendeeDbName() {
        // For example, a prefix of "abc" gives "abc_attendees.sqlite". Versioned copies append a
        // number to this name.
        return userPrefix + "_attendees.sqlite";
    }

    /** The  version of the db. */
    private synchronized int getAttendeeVersion() {
        return EventPreferences.getInstance().getInt2(ATTENDEE_VERSION, 0);
    }

    /** Get the version for the new db, and persist it. */
    private synchronized int incrementVersion() {
        // Read and write happen under the same monitor as getAttendeeVersion, so two callers can
        // never be handed the same version.
        int version = getAttendeeVersion();
        EventPreferences.getInstance().putInt2(ATTENDEE_VERSION, ++version);
        return version;
    }

    /** Get the path for the temp database. */
    private synchronized String getTempDbPath() {
        // Every call uses up a version number, even if the temp file is never written. For
        // example, with a stored version of 4, this returns the full path plus "5" and stores 5.
        return getDbFullPath() + incrementVersion();
    }

    /** The number of times we failed to attach the db. */
    private int attachFailures = 0;

    /** Lock guarding the attached flag. */
    private final Object stateLock = new Object();

    /**
     * Detach the attendees database.
     *
     * @return true if it is detached
     */
    private boolean detachAttendeesDb() {
        boolean detached;
        synchronized (stateLock) {
            try {
                final CursorUtils db = DatabaseManager.getDatabase();
                // The DETACH is issued only when "attendees" is attached, since SQLite raises an
                // error when detaching a database that isn't attached.
                if (CursorUtils.isAttached(db, "attendees", null)) {
                    db.execSql("DETACH DATABASE attendees");
                }
                detached = true;
            } catch (SQLiteException e) {
                Logger.error(TAG, "error detaching attendees database", e);
                detached = false;
            }
            // If DETACH fails, the attached flag stays true.
            dbAttached = !detached;
        }
        return detached;
    }

    /**
     * Attach the attendees database.
     *
     * @return true if the attendee database is attached, false otherwise.
     */
    public boolean attachDb() {
        // The open SQLiteDatabase doubles as the lock for attach and detach. With no open
        // database, nothing can be attached.
        Object dbLock = getDatabase();
        if (dbLock == null) {
            return false;
        }
        final CursorUtils db = DatabaseManager.getDatabase();
        if (db == null) {
            return false;
        }

        synchronized (dbLock) {
            // The pending file and the current path are read under the lock, so that a caller that
            // waited for it finds the file that the one before swapped in as the current one, and
            // does not detach and attach it again while others query it. The pending file is only
            // adopted below if it still exists on disk.
            File newDbFile = getPendingDbFile();
            File currentDb = new File(getDbPath());
            // This is true only when "attendees" is attached from exactly the current stored path.
            boolean dbExists = CursorUtils.isAttached(db, "attendees", currentDb.getPath());
            boolean usingNewDb = false;
            // we have a new db
            if (newDbFile != null && newDbFile.exists()) {
                Logger.info(TAG, "Attendee DB :: New DB found. Use it.");

                Preferences.getInstance().putBoolean2("pref_read_profile_from_db", true);

                // we can't start using the new path until the old db is safely detached
                if (detachAttendeesDb() || !dbExists) {
                    Logger.info(TAG, "Attendee DB ::  detached old db and preping new");
                    final String path = newDbFile.getPath();
                    currentDb = new File(path);
                    setDbPath(path);
                    setDbAttached(false);
                    setPendingDbFile(null);
                    usingNewDb = true;
                    // The new file is not attached yet, so the code falls through to the attach
                    // step below.
                    dbExists = false;
                }
            }

            if (dbExists) {
                if (!dbAttached) {
                    Logger.info(TAG, "Attendee DB ::  db attached nothing to do");
                }
                setDbAttached(true);
                return true;
            }

            boolean attached = false;

            // attach the attendees database
            if (currentDb.exists()) {
                try {
                    final String key = getDbKey(currentDb);
                    // The path and key are concatenated straight into the statement, so a single
                    // quote in either would break the SQL.
                    db.execSql("ATTACH DATABASE '" + currentDb.getPath() +
                            "' AS attendees KEY '" + key + "'");

                    // there might be an error with this database, so we want to validate it right away
                    if (!isAttachedDbValid()) {
                        Logger.warn(TAG, "Attendee DB ::  the database is not properly attached delete it");
                        detachAttendeesDb();

                        // delete the db we just created
                        currentDb.delete();

                        attached = false;
                    } else {
                        attached = true;
                    }

                    // The counter counts only consecutive ATTACH errors. A completed ATTACH resets
                    // it, even when the file then fails validation.
                    attachFailures = 0;
                } catch (SQLiteException e) {
                    // Each failure adds one after this check. The first three failures therefore
                    // leave the count at 1, 2 and 3, and the fourth consecutive failure deletes
                    // the file and restarts the count at 1.
                    if (attachFailures > 2) {
                        attachFailures = 0;
                        Logger.warn(TAG, "Attendee DB ::  failed to attach 3 times Deleted? " + currentDb.delete());
                    }
                    attachFailures++;
                    Logger.error(TAG, "Attendee DB ::  error attaching attendees database attempt " + attachFailures, e);
                    attached = false;
                }

                setDbAttached(attached);

                // notify if we attached a new db
                if (attached && usingNewDb) {
                    EventBus.post(new DbAttachedEvent());
                }

                // One below the current version is passed on, so files of the current version, and
                // of the one before it, are never the newest ones cleaned up here.
                final int version = getAttendeeVersion() - 1;
                final PreferenceStore store = Product.getInstance().getComponent(PreferenceRegistry.class).forEvent(userPrefix);

                // Delete older db files.
                DatabaseManager.deleteMatchingFiles(
                        version,
                        getAttendeeDbName(),
                        Pattern.compile(String.format("%s_attendees\\.sqlite(\\d+).*", userPrefix)),
                        store);
            }

            return attached;
        }
    }

    /**
     * Check that the attendees db attached to the schedule db is valid.
     *
     * @return true if it passes the integrity and version checks
     */
    public boolean isAttachedDbValid() {
        // Both queries run on the schedule db connection. The version query goes through the
        // "attendees" schema, so it checks the attached copy.
        final CursorUtils db = DatabaseManager.getDatabase();
        boolean valid = false;

        try {
            Logger.info(TAG, "Checking the schedule db for valid attendee db...");

            boolean ok;
            Cursor cursor = db.rawQuery("PRAGMA QUICK_CHECK");
            try {
                ok = cursor.moveToFirst() && TextUtils.equals(cursor.getString(0), "ok");
            } finally {
                cursor.close();
            }

            if (ok) {
                Cursor versionCursor = db.rawQuery("SELECT value FROM attendees.info WHERE key='version'");
                try {
                    // A missing or empty version row makes the db count as invalid, as well as a
                    // failed check.
                    ok = versionCursor.moveToFirst() && !TextUtils.isEmpty(versionCursor.getString(0));
                } finally {
                    versionCursor.close();
                }
            }

            Logger.info(TAG, "Closing schedule db attendee validity check...");
            valid = ok;
        } catch (Throwable e) {
            Logger.error(TAG, "attendee db in schedule db is valid", e);
        }

        return valid;
    }

    /**
     * The key is stored under the SHA-256 hex of the file path. It is looked up first in the
     * per-event registry, then in the shared Preferences under the hash, then under the raw path.
     * An entry found under the raw path is removed there and copied to the registry. The result is
     * "" when no key is found anywhere.
     */
    String getDbKey(File file) {
        final String currentKeyStorageKey = HashUtils.sha256Hex(file.getPath());
        final PreferenceStore store = Product.getInstance().getComponent(PreferenceRegistry.class).forEvent(userPrefix);

        // First try to get the db key from the registry...
        String dbKey = store.getString2(currentKeyStorageKey, null);
        if (!TextUtils.isEmpty(dbKey)) {
            return dbKey;
        }

        // ...and if it not present then go to the Preferences store and maybe migrate it there.
        final Preferences prefs = Preferences.getInstance();
        dbKey = prefs.getString2(currentKeyStorageKey, null);
        if (TextUtils.isEmpty(dbKey)) {
            dbKey = prefs.getString2(file.getPath(), null);
            if (dbKey != null) {
                prefs.remove(file.getPath());
                storeDbKey(dbKey, file);
            }
        }

        storeDbKey(dbKey, file);
        final String regex = userPrefix + "_attendees\\.sqlite(\\d+).*";
        final int currentDbVersion = getAttendeeVersion();
        // After a lookup, key entries for older file versions are pruned, so only the current
        // version's keys stay in Preferences.
        removeOldVersions(regex, currentDbVersion, prefs);

        DatabaseManager.deleteMatchingFiles(
                currentDbVersion - 1,
                getAttendeeDbName(),
                Pattern.compile(regex),
                prefs);

        return dbKey == null ? "" : dbKey;
    }

    void storeDbKey(String dbKey, File file) {
        final String currentKeyStorageKey = HashUtils.sha256Hex(file.getPath());

        final PreferenceStore store = Product.getInstance().getComponent(PreferenceRegistry.class).forEvent(userPrefix);
        store.putString2(currentKeyStorageKey, dbKey);
    }

    /**
     * Removes stored entries for older versions of the database (lower number).
     */
    private void removeOldVersions(String regex, int currentVersion, PreferenceStore prefs) {
        // Keys in the store are full file paths, so the pattern is prefixed with the db directory.
        // For example, a key ending in "abc_attendees.sqlite3" gives version 3.
        final Pattern pattern = Pattern.compile(DatabaseManager.getDbDirectory(Controller.getContext()) + regex);
        for (String key : prefs.getSharedPreferences2().getAll().keySet()) {
            Matcher matcher = pattern.matcher(key);

            if (matcher.find()) {
                String version = matcher.group(1);

                int number;
                try {
                    number = Integer.parseInt(version);
                } catch (NumberFormatException e) {
                    // A digit run too long for an int counts as the newest version, so its entry
                    // is never removed.
                    number = Integer.MAX_VALUE;
                }

                // Only strictly older versions are removed. The entry for the current version is
                // kept.
                if (number < currentVersion) {
                    prefs.remove(key);
                }
            }
        }
    }

    /**
     * Fire an analytics event for the sync.
     *
     * @param setting an error event
     */
    void emitError(AnalyticsEvent setting) {
        Product.getInstance().getAnalytics().track(setting);
    }

    /**
     * Derive the db key from the part after ":::" using HMAC-SHA256.
     *
     * @param value the encoded value
     * @return the derived key, or "" if none
     */
    String generateDbKey(String value) {
        // Empty or null input returns "" without computing an HMAC.
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        String key = "";
        try {
            // Only the segment after the first ":::" is signed. For example, "a:::b:::c" signs
            // "b".
            final String data = value.split(":::")[1];
            key = HashUtils.hmacHex(Controller.getContext().getString(StringRes.attendee_db_key), data, "HmacSHA256");
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.info(TAG, "Error generating HMAC key: " + e.getMessage());
        }
        return key;
    }

    /**
     * Apply an attendee changelist.
     *
     * @param context     the current context
     * @param callback    a callback where the result will be sent to
     * @param changelists the changelist data
     */
    void applyChangelist(final Context context, final BooleanListener callback,
                                 final String changelists) {
        Logger.debug(TAG, "Changelist");
        new PlaceholderDownloadTask(this, context, changelists,
                new LoginCallback(this, callback, context)).startWithAuth();
    }

    /**
     * Applies a changelist to a copy of the current db, never to the attached file. On success the
     * copy becomes the pending db, and attachDb swaps it in later. On any failure the current db
     * is left untouched and false is returned.
     */
    boolean applyChanges(String change) {
        final File dbFile = new File(getDbPath());
        final File tmpDbFile = new File(getTempDbPath());

        try {
            final Object dbLock = getDatabase();
            if (dbLock == null) {
                return false;
            }

            // The copy is made while holding the same object attachDb locks on, so the source file
            // cannot be swapped or detached halfway through the copy.
            synchronized (dbLock) {
                FileUtils.copyFile(dbFile, tmpDbFile);
            }
        } catch (IOException e) {
            Logger.error(TAG, "Error copying current db to a temp one when applying change list", e);
            return false;
        }

        // The temp file is a byte copy of the current db, so it opens with the same key as the
        // source file.
        final String key = getDbKey(dbFile);

        boolean success = false;
        try {
            final CursorUtils tmpDb = new CursorUtils(key);
            Logger.info(TAG, "Opening changelist tmp db...");
            tmpDb.open(tmpDbFile);

            tmpDb.beginTransaction();

            boolean valid = false;
            try {
                int currentIndex = 0;
                String query = "";

                try {
                    // we can pass multiple queries separated by a sequence of ';;;;;'
                    String[] queries = change.split("\\s*;;;;;\\s*");
                    int queryCount = queries.length;

                    // currentIndex and query are declared outside the try so the catch below can
                    // log the statement that failed.
                    for (; currentIndex < queryCount; currentIndex++) {
                        query = queries[currentIndex];

                        if (!TextUtils.isEmpty(query)) {
                            tmpDb.execSql(query);
                        }
                    }

                    // The transaction is committed before the file check, because isDbValid2 opens
                    // the file through a separate connection and would not see uncommitted
                    // changes.
                    tmpDb.setTransactionSuccessful();
                    tmpDb.endTransaction();

                    valid = isDbValid2(tmpDbFile, key);
                } catch (Exception e) {
                    // Ending the transaction without setTransactionSuccessful rolls back every
                    // statement from this changelist. The temp db is then reported as failed, not
                    // partly applied.
                    tmpDb.endTransaction();
                    Logger.error(TAG, "Error while executing attendee incremental database update (query='" + query + "', changeList='" + change + "')", e);
                }
            } catch (Throwable t) {
                try {
                    Logger.info(TAG, "Closing changelist tmp db...");
                    tmpDb.close();
                } catch (IllegalStateException e) {
                    Logger.error(TAG, "Error while executing attendee incremental database update (endTransaction, changeList='" + change + "')", e);
                }
                throw t;
            }

            try {
                Logger.info(TAG, "Closing changelist tmp db...");
                tmpDb.close();
                success = valid;
            } catch (IllegalStateException e) {
                Logger.error(TAG, "Error while executing attendee incremental database update (endTransaction, changeList='" + change + "')", e);
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, "Failed to open the changelist tmp db", e);
        }

        if (success) {
            // The key is stored under the temp file's path so getDbKey can find it once this file
            // becomes the current db.
            storeDbKey(getDbKey(dbFile), tmpDbFile);
            // The cached user is dropped so the next getCurrentUser call reads it from the new db.
            currentUser = null;
            // attached on the next attachDb call
            setPendingDbFile(tmpDbFile);
        }

        return success;
    }

    void downloadFullDb(final Context context, final BooleanListener callback,
                                final String versionToDownload) {
        Logger.debug(TAG, "Full DB change");
        final File dbFile = new File(getTempDbPath());

        SessionManager.dispatch(new AttendeeDbDownloader(this, dbFile,
                versionToDownload, null,
                new AttendeeDbDownloadCallback(this, dbFile, versionToDownload, callback), dbFile));
    }

    private void setDbAttached(boolean attached) {
        synchronized (stateLock) {
            dbAttached = attached;
        }
    }

    public boolean isSyncEnabled() {
        return false;
    }

    /** Whether this service can log the user in and sync; subclasses add their own checks. */
    public boolean isUsable() {
        return isSyncEnabled();
    }

    protected boolean allowsSync() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isLoginRequired() {
        return false;
    }

    public boolean hasLocalData() {
        return false;
    }

    /**
     * Fetch attendees that were updated on the server from the last update.
     */
    public void syncAttendees(final Context context, final BooleanListener callback) {
        // A null result is passed to the callback when a sync is already running or there is no
        // attendee list. Other code in this class treats null as a cancel.
        if (isSyncing() || !hasAttendeeList()) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        Logger.debug(TAG, "Attempting Sync");
        markSyncing();
        // Asking for the version also attaches the db. The version is null when nothing is
        // attached.
        final String version = queryVersion(context);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.attendee_list_get_updates);
        request.useGet();
        request.setCachedVersion(version);
        request.setResponseListener(new AttendeeSyncCallback2(this, callback, version, context));
        request.execute();
    }

    /**
     * Load the attendee data. The platform service that getInstance() creates overrides this; an
     * instance made for one attendee's data extensions loads nothing here.
     */
    public void loadData(FragmentActivity fragment, BooleanListener callback) {
    }

    /**
     * The login hook: starts the attendee sync login flow and reports its result.
     */
    public void onLoginHook(Activity activity, BooleanListener callback) {
        loadData((FragmentActivity) activity, callback);
    }

    /**
     * Logs in with the given credentials (those that a navigation carries) and reports the result.
     */
    public void login(String user, String token, BooleanListener callback) {
        doLogin(Controller.getContext(), user, token, callback);
    }

    /**
     * Logs in with the credentials. The platform service that getInstance() creates overrides
     * this; here there is no login, so the result is false.
     */
    protected void doLogin(final Context context, String username, String password, BooleanListener callback) {
        callback.onResult(false);
    }

    /** The original serial of the logged in user, or null when none is stored. */
    public String getCachedToken() {
        return SyncPrefs.getOriginalSerial(userPrefix);
    }

    /**
     * Get the version for the current db.
     *
     * @param context the current context
     * @return the version that the current db represents
     */
    public String queryVersion(Context context) {
        String currentVersion = null;

        // attach the db
        if (attachDb()) {
            currentVersion = DatabaseManager.getDatabase().queryString("SELECT value FROM attendees.info WHERE key='version'");
        }

        return currentVersion;
    }

    /** Log tag. */
    private static final String TAG = "com.selbero.azimov.services.AttendeeApi";

    /**
     * Check if a data object is an attendee.
     *
     * @param dataObject a data object
     * @return true if the current data object is the current attendee
     */
    public boolean isAttendee(DataObject dataObject) {
        return dataObject != null && dataObject.isType("attendee") &&
                dataObject.getIdentifier() == SyncPrefs.getUserId(userPrefix);
    }

    /**
     * Current attendee.
     *
     * @return current attendee or null if none
     */
    public Attendee getCurrentUser() {
        final Context context = Controller.getContext();
        // The user is only resolved once the db is attached. It stays null when the stored id has
        // no serial in the db.
        if (currentUser == null && attachDb()) {
            // The id is taken from the instance for the current app code.
            final long userId = getInstance().getDbTimestamp();

            Attendee attendee = new Attendee(userId);
            currentUser = (attendee.hasSerial()) ? attendee : null;
        }

        return currentUser;
    }

    /** Id of the logged in user. */
    public long getDbTimestamp() {
        return SyncPrefs.getUserId(userPrefix);
    }

    /** Display name of the logged in user, from the stored prefs or the attendee record. */
    public String getUserDisplayName() {
        String name = SyncPrefs.getUserDisplayName(userPrefix);
        if (name == null) {
            final DataObject user = getCurrentUser();
            if (user != null) {
                name = user.name();
            }
        }
        return name;
    }

    /** Name and pictures of the user, preferring the external profile values. */
    public ExternalProfile getExternalProfile() {
        final Attendee user = getCurrentUser();
        String name = null;
        String bigPictureUrl;
        String pictureUrl;
        if (user != null) {
            name = user.name();
            bigPictureUrl = user.getBigPictureUrl();
            pictureUrl = user.getPictureUrl();
        } else {
            pictureUrl = null;
            bigPictureUrl = null;
        }

        final PreferenceStore prefs = SyncPrefs.getExternalPrefs();
        final String profileName = prefs.getString2("external_user_profile_name", name);
        final String profilePictureUrl = prefs.getString2("external_user_picture_url", pictureUrl);
        final String profileBigPictureUrl = prefs.getString2("external_user_picture_big_url", bigPictureUrl);
        return new ExternalProfile(profileName, profilePictureUrl, profileBigPictureUrl);
    }

    /**
     * True if the app requires a login on start.
     *
     * @param context current context
     */
    public static boolean needsLoginOnStart(Context context) {
        return context.getResources().getBoolean(BoolResources.needs_login_on_app_start);
    }

    /**
     * Clear the stored user profile.
     *
     * @param context the current context
     */
    public void clearData(Context context) {
        SyncPrefs.setUserProfileExists(userPrefix);
    }

    private void scheduleCallback(final Activity context, final BooleanListener callback) {
        submitEmptyUpdate(context, callback);
    }

    protected void submitEmptyUpdate(final Activity context, final BooleanListener callback) {
        final Map<String, String> params = Collections.emptyMap();
        LoginRequestHandler loginRequest = createLoginCallback(context, callback);
        loginRequest.onParams(params);
    }

    public boolean hasAttendeeData(Context context) {
        return SyncPrefs.isUserProfileExists(userPrefix);
    }

    public LoginRequestHandler createLoginCallback(Activity context, BooleanListener callback) {
        return new LoginRequestHandler(this, context, callback);
    }

    public interface ResultCallback {
        public void onFailure();
        public void onResult(boolean success);
        public void onCancel();
    }

    /**
     * Clear the session when a sync is due.
     */
    public void refreshIfDue(final Activity context) {
        if (shouldSync()) {
            clearSession(context);
        }
    }

    /**
     * Hook called during logout.
     */
    public void onReset() {
    }

    /**
     * Hook for loaded items.
     */
    public void onItemsLoaded(Collection<FieldModel> items, BooleanListener callback) { }

    /**
     * Hook for subclasses.
     */
    public void updateProfileHook(final Activity activity, final BooleanListener listener) {
    }

    /**
     * Clear the pictures for the attendee.
     */
    public void clearPictures(final BooleanListener listener) {
        final Map<String, String> params = new HashMap<>();
        // Empty strings are sent for both picture fields.
        params.put("picture_url", "");
        params.put("picture_big_url", "");

        updateProfile(params, null, listener);
    }

    /**
     * Hide the profile for the logged user.
     */
    public void hideProfile(final Context context, final BooleanListener listener) {
        final Map<String, String> fieldsToUpdate = new HashMap<>(3);
        fieldsToUpdate.put("profile_visible", "0");

        // Without a changelist, the server result is passed on and the local db is left as it is.
        updateProfile(fieldsToUpdate, null, false,
                new LoginResultCallback(this, listener));
    }

    public void showProfile(final BooleanListener listener) {
        final Map<String, String> fieldsToUpdate = new HashMap<>(3);
        fieldsToUpdate.put("profile_visible", "1");

        updateProfile(fieldsToUpdate, null, true, listener, new ClearTokenRunnable(this));
    }

    /**
     * Update the profile on the server.
     */
    public void updateProfile(final Map<String, String> fields, final Category selectedCategories,
                              final BooleanListener listener) {
        updateProfile(fields, selectedCategories, true, listener);
    }

    /**
     * Update the profile on the server.
     */
    public void updateProfile(final Map<String, String> fields, final Category selectedCategories,
                              boolean changelist, final BooleanListener listener) {
        updateProfile(fields, selectedCategories, changelist, listener, null);
    }

    /**
     * Update the profile on the server.
     */
    public void updateProfile(final Map<String, String> fields, final Category selectedCategories,
                              boolean changelist, final BooleanListener listener,
                              final Runnable doAfter) {
        JSONObject updates = new JSONObject();

        try {
            final JSONObject keyValues = new JSONObject();
            for (final Map.Entry<String, String> field : fields.entrySet()) {
                keyValues.put(field.getKey(), field.getValue());
            }

            updates.put("data", keyValues);
            if (selectedCategories != null) {
                updates.put("categories", selectedCategories.toJson());
            }
        } catch (JSONException ex) {
            Logger.error(TAG, "updateAttendeeProfile", ex);
        }

        sendProfileUpdate(changelist, listener, doAfter, updates);
    }

    public void sendProfileUpdate(boolean changelist, final BooleanListener listener, final Runnable doAfter, JSONObject updates) {
        final Context context = Controller.getContext();

        final Map<String, Object> params = new HashMap<>(4);
        params.put("updates", updates.toString());

        final String token = Product.getInstance().getExternalToken();

        // Only the presence of the token is logged, never its value.
        Logger.info(TAG, "auth_token=" + (TextUtils.isEmpty(token) ? "" : "<redacted>"));

        params.put("auth_token", token);
        if (changelist) {
            params.put("changelist", "1");
        }

        final EbApiRequest request = EbApiRequest.create(ApiEndpoint.profile_update);
        request.withAuthToken(true);
        request.setParams(params);
        request.setObjectCallback((success, request1, jsonObject) -> {

            if (!success) {
                callbackResult(false, listener);
                return;
            }

            // without a changelist there is nothing more to apply
            if (!changelist) {
                callbackResult(true, listener);
                return;
            }

            // copy the rest of the profile values to the db
            syncProfileRecords(request1, updates);

            try {
                // Any decoding error ends in the catch
                // below and reports failure.
                final String changeList = (jsonObject != null ? jsonObject.optString("changelist", "") : null);
                final String change = new String(Base64.decode(changeList, Base64.DEFAULT));

                // call back to the original listener when we return
                final BooleanListener dbSwapped = new BooleanListener() {
                    @Override
                    public void onResult(Boolean success) {

                        // A null sync result, meaning a cancel, leaves the changelist unapplied,
                        // so the listener is told the update failed.
                        if (success != null) {
                            if (success) {
                                final boolean changeSuccess = applyChanges(change);
                                if (changeSuccess) {
                                    AppConfig.setAttendeeChanged(context, true);
                                    EventBus.getBus().post(new DataChangedEvent());
                                }

                                callbackResult(changeSuccess, listener);
                            } else {
                                // success was false
                                callbackResult(false, listener);
                            }
                        } else {
                            callbackResult(false, listener);
                        }
                    }
                };

                // without a local db, sync first
                if (!isDbPresent()) {
                    if (doAfter != null) {
                        doAfter.run();
                    }

                    syncAttendees(context, dbSwapped);
                } else {
                    dbSwapped.onResult(true);
                }
            } catch (Exception e) {
                Logger.info(TAG, "Error during attendee profile update: " + e.getMessage());
                callbackResult(false, listener);
            }
        });
        request.execute();
    }

    protected void callbackResult(boolean success, BooleanListener listener) {
        if (listener != null) {
            listener.onResult(success);
        }
    }

    /**
     * Sync user data with the user profiles store.
     */
    private void syncProfileRecords(final ApiRequest request, final JSONObject json) {
        final Map<String, Object> params = request.buildParams();
        final Object token = params.get("token");
        // Nothing is merged unless the request carried a token and there is profile JSON.
        if (json == null || token == null) {
            return;
        }

        final UserProfile user = SyncLoginRequest.makeUser(json);

        SyncManager syncManager = Product.getInstance().getComponent(SyncManager.class);
        com.annimon.stream.Optional<SyncSnapshot> other = com.annimon.stream.Optional.ofNullable(syncManager.getCurrent()).filter((com.annimon.stream.function.Predicate<SyncSnapshot>) s -> {
            return com.annimon.stream.Stream.of(s.getLinks()).filter((l) -> {
                return l instanceof TokenAccountLink;
            }).filter((l) -> {
                return com.annimon.stream.Objects.equals(l.getToken(), token.toString());
            }).findFirst().isPresent();
        });

        other.ifPresent((com.annimon.stream.function.Consumer<SyncSnapshot>) s -> {
            com.annimon.stream.Stream.of(new UserProfile[]{user, (UserProfile) s.getUser().orElse(null)})
                    .filter((b) -> {
                        return b != null;
                    }).reduce((a, b) -> {
                        return syncManager.mergeUser(b, a);
                    }).executeIfPresent((p) -> {
                        syncManager.updateUser(s.getAccountId(), p);
            });
        });

        other.map((com.annimon.stream.function.Function<SyncSnapshot, SyncSnapshot>) (snapshot) -> {
            return syncManager.findSnapshot(snapshot.getAccountId());
        }).executeIfPresent((s) -> {
            Product.getInstance().getComponent(AnalyticsComponent.class).getChangeListener().onSnapshot(s);
        });
    }

    /**
     * Saved results from the server after logging in.
     * Should be called by handler for web service.
     *
     * @param token        string returned from endpoint.
     * @param refreshToken - token for refreshing authentication
     * @param callback     - callback for callee to recieve
     */
    public void saveSyncToken(String token, String refreshToken, final BooleanListener callback) {
        final PreferenceStore prefs = SyncPrefs.getCurrentPrefs();
        prefs.putString2("Sync_token", token);
        // Setting the expiry to zero, followed by the refresh request, makes the stored token get
        // refreshed right away.
        prefs.putLong2("Sync_token_expires", 0L);
        prefs.putString2("Sync_refresh_token", refreshToken);

        SyncRefreshTokenRequest.start(Controller.getContext(), new AuthResultHandler(this, callback));
    }

    protected void notifyResult(boolean success, int message, BooleanListener listener) {
        listener.onResult(success);
    }

    /**
     * Registers the user id as push alias when successful.
     *
     * @param success successful operation completed
     */
    protected void setLastSyncTime(boolean success) {
        // A push alias is set only on success, and it uses the id stored for the current app code.
        if (!success) {
            return;
        }
        final long userId = SyncPrefs.getUserId(AppConfig.getAppCode());
        Product.getInstance().getComponent(PushTagManager2.class).setAlias(Long.toString(userId));
    }

    public boolean notifyFailure(BooleanListener listener, boolean notify) {
        if (listener != null) {
            listener.onResult(false);
        }

        // This always returns false, whether or not a listener was notified.
        return false;
    }

    /**
     * This opens the file on its own connection with the given key, so it can check a file that
     * isn't attached. The connection is always closed, and any error makes the file count as
     * invalid.
     */
    public boolean isDbValid2(final File file, String key) {
        final CursorUtils db = new CursorUtils(key);
        boolean valid = false;

        try {
            Logger.info(TAG, "Opening attendee db for validity check...");
            db.open(file);

            Cursor cursor = db.rawQuery("PRAGMA QUICK_CHECK");
            try {
                valid = cursor.moveToFirst() && TextUtils.equals("ok", cursor.getString(0));
            } finally {
                cursor.close();
            }

            // if the db is okay, then make sure the version is valid as well
            if (valid) {
                Cursor cursor2 = db.rawQuery("SELECT value FROM info WHERE key='version'");
                try {
                    valid = cursor2.moveToFirst()
                            && !TextUtils.isEmpty(cursor2.getString(0));
                } finally {
                    cursor2.close();
                }
            }

            Logger.info(TAG, "Closing attendee db for validity check...");
        } catch (Throwable e) {
            Logger.error(TAG, "isDbValid( " + file + " )", e);
            valid = false;
        } finally {
            db.close();
        }

        return valid;
    }

    /**
     * @return true if a token is stored and the db is present.
     */
    public boolean isDbReady() {
        return hasDb() && isDbPresent();
    }

    /**
     * Posted after the session is refreshed for the logged in user.
     */
    public static class LogoutEvent {
    }

    public static class LoginEvent {
    }

    public static class ResetEvent {
    }

    /**
     * Posted when the logout completes.
     */
    public static class LogoutCompleteEvent {
    }

    /** notify that attendee data changed. */
    public static class DataChangedEvent {
    }

    /** Posted when a new attendee db is attached. */
    public static class DbAttachedEvent {
    }

    /** Clear all attendee instances. */
    public static void clearInstances() {
        instances.clear();
    }

    /**
     * Load the user profile and notify callback.
     * If there is no DB then load one.
     *
     * @param fragment active fragment
     * @param callback callback to notify when done
     */
    public void loadAttendees(final FragmentActivity fragment,
                              final ResultCallback callback) {
        loadAttendees(fragment, callback, true);
    }

    /**
     * Load the user profile and notify callback.
     * If there is no DB then load one.
     *
     * @param fragment                active fragment
     * @param callback                callback to notify when done
     * @param allowRefreshIfAvailable true if the user can refresh if we already have data
     */
    public void loadAttendees(final FragmentActivity fragment,
                              final ResultCallback callback,
                              boolean allowRefreshIfAvailable) {
        final BooleanListener loginCallback = new LoginSuccessCallback(this, allowRefreshIfAvailable, fragment, callback);

        // Data is loaded when no token is stored, or when sync is allowed but the db file is
        // missing. Otherwise success is reported at once.
        if (!hasDb() || (allowsSync() && !isDbPresent())) {
            loadData(fragment, loginCallback);
        } else {
            loginCallback.onResult(true);
        }
    }

    /**
     * Respond to finished log in result.
     */
    void finishLogout(Activity context, Boolean logout, ResultCallback callback, boolean allowRefreshIfAvailable) {
        // true clears the session and passes allowRefreshIfAvailable to onResult, false calls
        // onFailure, and null calls onCancel.
        if (logout != null) {
            if (logout) {
                clearSession(context);

                if (callback != null) {
                    callback.onResult(allowRefreshIfAvailable);
                }
            } else {
                // failure to login
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } else {
            // null means canceled.
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Refresh the user's data and sessions after login.
     */
    protected void clearSession(final Activity context) {
        // Nothing runs without a stored token.
        if (hasDb()) {

            FavoriteSync.getInstance().syncWhenAllowed(null);

            Product.getInstance().getSessionManager().reset();

            LeadRepository.create().syncIfPermitted();

            Product.getInstance().getFeedbackSync().sync((BooleanListener) null);

            final ShareScheduleContract social = Product.getInstance().createSocialHelper();
            if (social.isEnabled()) {
                social.sync(new NoOpLoginCallback(this));
            }

            new SyncService().sync();

            GameApi.getInstance().refresh();

            // perform the sync afterwards, but with a callback
            syncAttendees(context, new SyncDoneListener(this));

            SocialMessageManager.getInstance().refreshAll();

            // Notify
            EventBus.post(new AttendeeSync.LogoutEvent());
        }
    }

    /** The underlying database, also used as a lock. */
    public Object getDatabase() {
        // Returns null when no schedule db is open or it has no SQLiteDatabase. Callers treat null
        // as "cannot attach".
        final CursorUtils cursor = DatabaseManager.getDatabase();
        if (cursor != null) {
            final SQLiteDatabase db = cursor.getDatabase();
            if (db != null) {
                return db;
            }
        }

        return null;
    }

    /**
     * Category updater.
     */
    interface ItemCallback {
        public void onResult(Category category);
    }

    /**
     * Pass in a callback with the results of the user's categories
     */
    interface CategoriesCallback {
        public void onCategoriesLoaded(List<Category> categories);
    }

    /**
     * Fetch all the categories for the current logged in attendee.
     */
    public void fetchCategories(final CategoriesCallback callback) {
        final ApiRequest request = EbApiRequest.create(ApiEndpoint.profile_get_categories);
        request.setLegacyArrayCallback(new AttendeeCategoryCallback(this, callback));
        request.execute();
    }

    public void loginOrSkip(final Activity context, final ResultCallback callback) {
        if (hasAttendeeData(context)) {
            syncAttendees(context, new LoginDialogCallback(this, context, callback));
        } else {
            scheduleCallback(context, new ActivityLoginCallback(this, context, callback));
        }
    }

    void saveCategories(final Activity context, final List<Category> selected, final ItemCallback result) {
        // this has to be done on the main thread
        AppUtil.runOnMainThread(new CategoryDialogRunnable(this, context, selected, result));
    }

    /**
     * True if a token is stored for this app.
     *
     * @return true if it is
     */
    public boolean hasDb() {
        return SyncPrefs.hasToken(userPrefix);
    }

    /** True if the db is present. */
    public boolean isDbPresent() {
        final File db = new File(getDbPath());
        final boolean exists = db.exists();
        // A zero-byte file counts as absent, and an analytics event is emitted every time one is
        // seen.
        final boolean notReady = db.length() == 0;
        if (exists && notReady) {
            String message = "Attendee DB is 0 bytes";
            Logger.warning(TAG, message);
            emitError(new SettingsEvent("Error", message, "isDBPresent"));
        }

        return exists && !notReady;
    }

    public boolean isDbAttached() {
        synchronized (stateLock) {
            return dbAttached;
        }
    }

    /** True if an attendee is logged in: the login's token is kept. */
    public boolean isLoggedIn() {
        return hasDb();
    }

    /** True unless the user opted out of the attendee list. */
    public boolean isOptedIn() {
        return !SyncPrefs.isAttendeeListOptOut();
    }

    /** True if the logged in user still has to opt in to the attendee list. */
    public boolean needsOptIn() {
        return isLoggedIn() && !isOptedIn();
    }

    /**
     * True if this user is a guest.
     *
     * @return true if it is
     */
    public boolean isGuest() {
        return SyncPrefs.isAttendeeListOptOut();
    }

    /**
     * True if the application has an attendee list.
     *
     * @return true if it does
     */
    public boolean hasAttendeeList() {
        return RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_list)
                && !SyncPrefs.isAttendeeListOptOut();
    }

    /** True if connections are enabled. */
    public boolean hasConnections() {
        return RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.action_connections);
    }

    /**
     * Link a social provider to the current account.
     *
     * @param activity the current activity
     * @param provider the provider to link the account to
     * @param callback the callback for completion and/or failure
     */
    public void linkProvider(final Activity activity,
                             final SocialNetwork provider, final BooleanListener callback) {
        final PictureUrlCallback shareCallback = new PictureUrlCallback(this, callback);
        switch (provider) {
            case FACEBOOK:
                try {
                    FacebookManager.getInstance().checkEmailSync(shareCallback);
                } catch (LoginRequiredException e) {
                    FacebookManager.getInstance().login(activity,
                            new AttendeeCallback(this, shareCallback));
                }
                break;

            case LINKEDIN:
                LinkedInUtils.share(activity, shareCallback);
                break;
        }
    }

    /**
     * Pass in a provider to log in with (linked in or facebook) for it to be used
     * with the attendee service.
     *
     * @param activity passed activity
     * @param provider the selected provider
     * @param callback the success callback for completion.
     */
    public void loginWithProvider(final Activity activity,
                                  final SocialNetwork provider, final BooleanListener callback) {
        final LoginCallback2 loginCallback = new LoginCallback2(this, callback);
        switch (provider) {
            case FACEBOOK:
                try {
                    FacebookManager.getInstance().checkEmailSync(loginCallback);
                } catch (LoginRequiredException e) {
                    FacebookManager.getInstance().login(activity, new FacebookShareCallback(this, loginCallback));
                }
                break;

            case LINKEDIN:
                LinkedInUtils.fetchProfile(loginCallback);
                break;
        }
    }

    /**
     * Upload a picture for the user.
     *
     * @param picture  the picture to upload
     * @param listener the callback for completion
     */
    public void uploadPicture(String picture, BooleanListener listener) {
        final PictureUploader uploader = new PictureUploader();
        uploader.withPath(picture);
        uploader.uploadImage(listener);
    }

    public boolean hasAttendeeField(Context context, String table, String fieldname) {
        return isDbAttached() && CursorUtils.hasColumn(DatabaseManager.getDatabase(), table, fieldname);
    }

    /**
     * Get the service that connects to the correct attendee service.
     *
     * @return the connected attendee service
     */
    public static synchronized AttendeeSync getInstance() {
        // There is one instance per app code, created on first use. Synchronizing here keeps
        // concurrent first callers from creating two instances.
        final String appCode = AppConfig.getAppCode();
        AttendeeSync service = instances.get(appCode);
        if (service != null) {
            return service;
        }

        service = Product.getInstance().createPlatformService();
        instances.put(appCode, service);

        return service;
    }

    /** Attendee data extensions: whether the data of profileUserId is stored already. */
    private boolean synced;
    private String profileUserId;

    /**
     * An instance that syncs the data extensions of one attendee.
     *
     * @param profileUserId the attendee
     */
    public AttendeeSync(String profileUserId) {
        this();
        this.profileUserId = profileUserId;
    }

    /**
     * Re-read on every sync, so a cleared store triggers a new fetch.
     */
    private void loadLocalFlag() {
        synced = new AttendeeStore(profileUserId).isSynced();
    }

    private void fetchAttendeeData() {
        // Nothing happens when already synced. Offline, the method returns before any progress is
        // shown.
        if (!synced) {
            if (!NetworkUtils.requireNetwork(StringRes.error_attendee_data_no_internet)) return;

            EventBus.post(new ProgressEvent(true));

            EbApiRequest request = EbApiRequest.create(ApiEndpoint.attendee_data);
            request.useGet();

            Map<String, Object> params = new HashMap<>();
            params.put("profile_user_id", profileUserId);
            request.setParams(params);
            // The callback receives this instance, so it can call saveAttendees with the response.
            request.setLegacyObjectCallback(new SyncResponseCallback(this));
            request.execute();
        }
    }

    public void saveAttendees(JSONObject attendees) {
        // Each key is saved with its object. A key whose value is not an object is skipped and the
        // rest still save.
        Iterator<String> keys = attendees.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            JSONObject child = null;
            try {
                child = attendees.getJSONObject(next);
                SurveyTransformer surveyTransformer = new SurveyTransformer(profileUserId, next, child);
                surveyTransformer.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sync() {
        loadLocalFlag();
        fetchAttendeeData();
    }

    public void clearLocalData() {
        AttendeeStore store = new AttendeeStore(profileUserId);
        store.clear();
    }

    public static boolean isAvailable() {
        return AppConfig2.attendeeJsonDataExtensions();
    }
}
