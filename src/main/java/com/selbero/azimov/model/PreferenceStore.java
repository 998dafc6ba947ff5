/*
 * Wraps one SharedPreferences file, which opens on first use from the context Controller supplies:
 * the app's default preferences when the name is null, or a private file of that name. getInstance
 * holds the one default-file store, and subclasses pass their own file name through the protected
 * constructor. Each setter applies its edit right away, while clearAll commits. The methods with 2
 * appended forward to the plain ones, so both read and write the same keys. A double is kept as
 * the bits of a long.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selbero.azimov.Controller;

import java.util.Set;

/**
 * A preference store over one SharedPreferences file: typed getters and setters under both the
 * plain names and the names with 2 appended. getInstance() is the app's default preferences.
 */
public class PreferenceStore implements com.selbero.azimov.interfaces.PreferenceStore {

    /**
     * The shared default-file store, built by the first getInstance call under the class lock.
     */
    private static PreferenceStore instance;

    /**
     * Fixed for the life of the store, so one store never switches files.
     */
    private final String name;
    /**
     * Stays null until the first getter or setter calls prefs().
     */
    private SharedPreferences prefs;

    /**
     * @param name the preferences file, or null for the app's default preferences
     */
    protected PreferenceStore(final String name) {
        this.name = name;
    }

    /**
     * Subclasses declare their own static getInstance, which hides this one, so
     * PreferenceStore.getInstance() always returns the store of the default file.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(null);
        }
        return instance;
    }

    public static PreferenceStore getDefault() {
        return getInstance();
    }

    public static PreferenceStore getPrefs() {
        return getInstance();
    }

    /**
     * Opening the file here, not in the constructor, means the constructor needs no Context, but
     * Controller.getContext() must give a usable context by the first read or write. The lock
     * makes concurrent first calls assign the field once.
     */
    protected synchronized SharedPreferences prefs() {
        if (prefs == null) {
            Context context = Controller.getContext();
            prefs = name == null
                    ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override
    @Deprecated
    public SharedPreferences getSharedPreferences2() {
        return prefs();
    }

    public SharedPreferences getSharedPreferences() {
        return prefs();
    }

    // ---- plain names

    public int getInt(final String key, final int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(final String key, final long def) {
        return prefs().getLong(key, def);
    }

    public float getFloat(final String key, final float def) {
        return prefs().getFloat(key, def);
    }

    public double getDouble(final String key, final double def) {
        // Doubles are read back from the long bits that putDouble writes. The default goes through
        // the same encoding, so an absent key returns def unchanged: 1.5 turns into its long bits
        // and back into 1.5. A key written by putLong is read as a bit pattern, not as a number.
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToLongBits(def)));
    }

    public String getString(final String key, final String def) {
        return prefs().getString(key, def);
    }

    public Set<String> getStringSet(final String key, final Set<String> def) {
        return prefs().getStringSet(key, def);
    }

    public boolean getBoolean(final String key, final boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putInt(final String key, final int value) {
        // apply() updates memory at once and writes the file in the background, so a later get
        // sees the value even before the file is written.
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(final String key, final long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putFloat(final String key, final float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void putDouble(final String key, final double value) {
        // For any value that is not NaN, the raw bits equal doubleToLongBits, so getDouble returns
        // the same number.
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void putString(final String key, final String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putStringSet(final String key, final Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public void putBoolean(final String key, final boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setInt(final String key, final int value) {
        putInt(key, value);
    }

    public void setBoolean(final String key, final boolean value) {
        putBoolean(key, value);
    }

    @Override
    public boolean contains(final String key) {
        // True whatever type the key holds.
        return prefs().contains(key);
    }

    @Override
    public void remove(final String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Remove every value of this store
     */
    public void clearAll() {
        // commit, unlike the apply used elsewhere, writes synchronously and returns only after the
        // file is written. It drops every key of this file, including those written through the 2
        // names.
        prefs().edit().clear().commit();
    }

    // ---- names with 2 appended

    @Override
    public void putInt2(final String key, final int value) {
        // Same key as the plain name: putInt2("k", 1) followed by getInt("k", 0) gives 1.
        putInt(key, value);
    }

    @Override
    public void putLong2(final String key, final long value) {
        putLong(key, value);
    }

    public void putFloat2(final String key, final float value) {
        putFloat(key, value);
    }

    public void putDouble2(final String key, final double value) {
        putDouble(key, value);
    }

    @Override
    public void putString2(final String key, final String value) {
        putString(key, value);
    }

    @Override
    public void putStringSet2(final String key, final Set<String> value) {
        putStringSet(key, value);
    }

    @Override
    public void putBoolean2(final String key, final boolean value) {
        putBoolean(key, value);
    }

    @Override
    public int getInt2(final String key, final int def) {
        return getInt(key, def);
    }

    @Override
    public long getLong2(final String key, final long def) {
        return getLong(key, def);
    }

    public float getFloat2(final String key, final float def) {
        return getFloat(key, def);
    }

    public double getDouble2(final String key, final double def) {
        return getDouble(key, def);
    }

    @Override
    public String getString2(final String key, final String def) {
        return getString(key, def);
    }

    @Override
    public Set<String> getStringSet2(final String key, final Set<String> def) {
        return getStringSet(key, def);
    }

    @Override
    public boolean getBoolean2(final String key, final boolean def) {
        return getBoolean(key, def);
    }
}
