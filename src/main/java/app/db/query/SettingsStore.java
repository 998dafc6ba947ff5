package app.db.query;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference store: typed reads with defaults and writes that are applied at once.
 */
public class SettingsStore {

    private final SharedPreferences prefs;

    /**
     * @param name         the name of the store
     * @param multiProcess true if other processes of the app read and write the same store
     */
    @SuppressWarnings("deprecation")
    public SettingsStore(final Context context, final String name, final boolean multiProcess) {
        this.prefs = context.getSharedPreferences(name,
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public boolean contains(final String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public long getLong(final String key, final long defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getInt(final String key, final int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(final String key, final String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(final String key, final boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(final String key, final long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(final String key, final int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(final String key) {
        prefs.edit().remove(key).apply();
    }
}
