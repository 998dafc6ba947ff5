package com.selbero.azimov.model.userdata;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.FlagCache;
import com.selbero.azimov.model.LegacyPreferences;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.UUID;

import app.appinfo.Product;
import app.crypto.keywrap.PreferenceRegistry;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Encrypted user data database
 */
public final class UserDataDatabase {

    private static UserDataDatabase instance;


    private static final Object LOCK = new Object();
    /**
     * Read and written only inside LOCK. volatile keeps other threads from seeing a stale value
     * after reset clears it.
     */
    private static volatile String cachedPassword;

    private CryptDbHelper helper;

    /**
     * Global preferences holding the database password.
     */
    private final PreferenceStore preferences;

    private UserDataDatabase() {
        // SQLCipher's native libraries must be loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(Controller.getContext());
        preferences = Product.getInstance()
                .getComponent(PreferenceRegistry.class)
                .getGlobalPreferences();
    }

    public static synchronized UserDataDatabase getInstance() {
        if (instance == null) {
            instance = new UserDataDatabase();
            instance.recreateHelper();
        }
        return instance;
    }

    /**
     * Derives the legacy key material from the stored "vinegar"/"dijon" values,
     * or returns null when they are missing or the derivation fails.
     */
    @Deprecated
    private static c.o.a.a.a_2.c_2 loadLegacyKeys() {
        LegacyPreferences prefs = LegacyPreferences.getInstance();
        String vinegar = prefs.getString("vinegar", null);
        String dijon   = prefs.getString("dijon", null);
        if (vinegar == null || dijon == null) return null;
        try {
            return c.o.a.a.a_2.a(vinegar + ":sorry", dijon);
        } catch (Exception e) {
            Logger.log("UserData", e.getMessage());
            return null;
        }
    }

    private void closeHelper() {
        if (helper != null) {
            helper.close();
        }
    }

    private void recreateHelper() {
        closeHelper();
        this.helper = new CryptDbHelper("user_data_crypt.db");
    }

    public void runMigration(DbUpgradeStep step) {

        if (helper == null) {
            helper = new CryptDbHelper("user_data_crypt.db");
        }
        helper.applyUpgradeStep(getWritableDb(), step);
    }

    /**
     * If opening fails, reset deletes the database file and its stored password, then opens a new
     * empty database. All stored user data is lost.
     */
    public synchronized SQLiteDatabase getWritableDb() {

        String password = getPassword(Controller.getContext());
        try {
            return helper.getWritableDatabase(password);
        } catch (SQLiteException e) {
            synchronized (UserDataDatabase.class) {
                reset();
                instance = this;
            }
            password = getPassword(Controller.getContext());
            recreateHelper();
            return helper.getWritableDatabase(password);
        }
    }

    /**
     * The result is cached in FlagCache per table name, so later calls never query again, even if
     * the table is created afterwards.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {

        boolean result = false;
        String key = "tableExists_" + tableName;

        FlagCache instance = FlagCache.getInstance();

        if (!instance.contains(key)) {

            Cursor c = db.rawQuery(
                    "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?",
                    new String[]{tableName});

            if (c != null) {
                if (c.getCount() > 0) result = true;
                c.close();
            }

            instance.putBoolean(key, result);

        } else {
            result = instance.getBoolean(key, false);

        }

        return result;
    }

    /**
     * SQL errors are logged and ignored, so a failed statement does not abort a sequence of
     * migration steps.
     */
    public static void execSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.log("UserData", "updateDB: " + e.getMessage());
        }
    }

    /**
     * Any failure counts as "missing". Names are put straight into the SQL, so they must be plain
     * identifiers.
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {

        boolean exists = false;

        String sql = "SELECT " + columnName + " FROM " + tableName + " LIMIT 0,1";

        try {
            Cursor cv = db.rawQuery(sql, null);
            if (cv != null) {
                exists = true;
                cv.close();
            }

        } catch (Throwable t) {
            // query failed: column or table missing
        }

        return exists;
    }

    /**
     * Deletes the file and the stored password together, because a new password cannot open the
     * old file. It also drops the singleton and the cached password, so the next getInstance
     * starts over.
     */
    public void reset() {

        File databaseFile = Controller.getContext().getDatabasePath("user_data_crypt.db");

        if (databaseFile != null) {
            preferences.remove("com.selbero.azimov.model.userData.UserData.PREF_DB_PASS_NEW");
            databaseFile.delete();
        }

        closeHelper();
        instance = null;
        cachedPassword = null;

    }


    /**
     * Returns the database password: the cached one, else the one stored in the
     * global preferences, else one migrated from the legacy encrypted entry, else
     * a newly generated one which is then stored.
     *
     * @param context not used
     */
    public static String getPassword(Context context) {
        // The lock makes concurrent first callers share one password rather than each generating
        // and storing its own.
        synchronized (LOCK) {
            String cached = cachedPassword;
            if (AppUtil.isNotEmpty(cached)) {
                return cached;
            }

            // 1) Read from the global preferences.
            PreferenceStore prefs = getInstance().preferences;
            String password = prefs.getString2(
                    "com.selbero.azimov.model.userData.UserData.PREF_DB_PASS_NEW",
                    null);

            // 2) Not stored yet: try to recover it from the legacy encrypted entry.
            if (TextUtils.isEmpty(password)) {
                password = migrateLegacyPassword(prefs);
            }

            // 3) Still nothing: generate a fresh password and store it.
            if (TextUtils.isEmpty(password)) {
                // Stored before it is cached and returned, so later runs open the database with
                // the same password.
                password = UUID.randomUUID().toString();
                prefs.putString2(
                        "com.selbero.azimov.model.userData.UserData.PREF_DB_PASS_NEW",
                        password);
            }

            cachedPassword = password;
            return password;
        }
    }

    /**
     * Decrypts the legacy encrypted password, if present. Returns null when there
     * is none or decryption fails.
     */
    private static String migrateLegacyPassword(PreferenceStore prefs) {
        LegacyPreferences legacy = LegacyPreferences.getInstance();
        String encryptedPassword = legacy.getString(
                "com.selbero.azimov.model.userData.UserData.PREF_DB_ENC_NEW", null);
        if (!AppUtil.isNotEmpty(encryptedPassword)) {
            return null;
        }

        // Decryption errors are logged and treated as "no legacy password".
        String decrypted = null;
        try {
            final c.o.a.a.a_2.c_2 keys = loadLegacyKeys();
            final c.o.a.a.a_2.a_3 encrypted = new c.o.a.a.a_2.a_3(encryptedPassword);
            decrypted = c.o.a.a.a_2.b(encrypted, keys);
        } catch (UnsupportedEncodingException e) {
            Logger.log("UserData", "updateDB: " + e.getMessage());
        } catch (GeneralSecurityException e) {
            Logger.log("UserData", "updateDB: " + e.getMessage());
        }

        // The legacy entries are removed only after the new entry is written, so a failed attempt
        // leaves them for the next call.
        if (AppUtil.isNotEmpty(decrypted)) {
            // Persist the password under the new key, then remove the legacy entries.
            prefs.putString2(
                    "com.selbero.azimov.model.userData.UserData.PREF_DB_PASS_NEW",
                    decrypted);
            legacy.remove("com.selbero.azimov.model.userData.UserData.PREF_DB_ENC_NEW");
            legacy.remove("vinegar");
            legacy.remove("dijon");
        }
        return decrypted;
    }


    public static int resolveId(Context context, String primaryId, long key) {

        int result = -1;

        // primaryId must not be null; switching on a null String throws NullPointerException.
        // Unknown ids give -1.
        switch (primaryId) {
            case "event":
                result = AgendaStore.getState(key);
                break;
            case "event_type":
                result = DayKeys.getState(key);
                break;
            case "venue":
                result = VenueResolver.getState(key);
                break;
            case "attendee":
                result = AttendeeResolver.getState(key);
                break;
        }

        return result;


    }


    /**
     * returns comma delimited values of a column for the current pid
     *
     * @param tableName        table name
     * @param groupByColumn    column whose values are returned
     * @param filterColumn     column matched against the current pid
     * @param orderColumn      column that must be at least 1
     * @return string of item delimited values
     */
    protected static String queryColumnValues(String tableName, String groupByColumn, String filterColumn, String orderColumn) {

        SQLiteDatabase db = UserDataDatabase.getInstance().getWritableDb();

        // Rows with orderColumn below 1 are left out. For example, values a, b and c in matching
        // rows give "a,b,c".
        Cursor c = db.query(tableName, new String[]{groupByColumn}

                , filterColumn + " = ? AND " + orderColumn + " >= 1"

                , new String[]{
                AppConfig.getPid()
        }

                , null, null, null);

        String value = joinCursorColumn(c);

        c.close();
        return value;
    }


    /**
     * returns comma delimited values of a column for the current pid, excluding
     * the given value
     *
     * @param tableName     table name
     * @param groupByColumn column whose values are returned
     * @param filterColumn  column matched against the current pid
     * @param orderColumn   column that must be at least 1
     * @param ids           comma separated values, each bound to the NOT IN clause
     * @return string of item delimited values
     */
    protected static String queryColumnValuesExcluding(String tableName, String groupByColumn, String filterColumn, String orderColumn, String ids) {

        SQLiteDatabase db = UserDataDatabase.getInstance().getWritableDb();

        // one placeholder for each of the comma separated ids
        String[] excluded = ids.split(",");
        String[] args = new String[excluded.length + 1];
        args[0] = AppConfig.getPid();
        System.arraycopy(excluded, 0, args, 1, excluded.length);
        String placeholders = TextUtils.join(",", java.util.Collections.nCopies(excluded.length, "?"));

        Cursor c = db.query(tableName, new String[]{groupByColumn}

                , filterColumn + " = ? AND " + orderColumn + " >= 1 and " + groupByColumn + " NOT IN ( " + placeholders + " )"

                , args

                , null, null, null);

        String value = joinCursorColumn(c);

        c.close();
        return value;

    }

    /**
     * An empty cursor gives "". Null values are appended as the text "null". The cursor is not
     * closed here, so the caller must close it.
     */
    public static String joinCursorColumn(Cursor c) {

        final StringBuilder item_result = new StringBuilder();
        while (c.moveToNext()) {

            if (item_result.length() > 0) {
                item_result.append(",");
            }

            item_result.append(c.getString(0));
        }


        String value = item_result.toString();

        return value;
    }
}
