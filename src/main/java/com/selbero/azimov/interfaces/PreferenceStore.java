/*
 * Typed key-value store: put and get methods for int, long, string, string set and boolean values,
 * all keyed by string. Each getter takes a second value of the same type. It also offers contains,
 * remove and deprecated access to a SharedPreferences object.
 */
package com.selbero.azimov.interfaces;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * The preference store, with methods that have the value 2 appended to their name.
 */
public interface PreferenceStore {

    @Deprecated
    SharedPreferences getSharedPreferences2();

    void putInt2(String key, int value);

    void putLong2(String key, long value);

    void putString2(String key, String value);

    void putStringSet2(String key, Set<String> offlineTOC);

    void putBoolean2(String key, boolean b);

    int getInt2(String key, int i);

    long getLong2(String key, long l);

    String getString2(String key, String s);

    Set<String> getStringSet2(String key, Set<String> defValues);

    boolean getBoolean2(String key, boolean b);

    boolean contains(String s);

    void remove(String key);
}
