/*
 * Keeps key-to-value pairs in memory through one shared instance until clear(). ConcurrentHashMap
 * allows access from several threads, but it rejects null, so put stores the NULL sentinel instead
 * and value() turns it back into null. The typed getters convert whatever is stored and fall back
 * to the given default when its type does not fit.
 */
package com.selbero.azimov.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values looked up once and kept in memory until clear(): resolved settings, checks of tables and
 * the time of the last update check.
 */
public class FlagCache {

    private static final FlagCache instance = new FlagCache();

    /**
     * Values here are either the objects given to put or the NULL sentinel.
     */
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static FlagCache getInstance() {
        return instance;
    }

    /**
     * Returns true even for a key stored with null, because the sentinel is what sits in the map.
     */
    public boolean contains(final String key) {
        return values.containsKey(key);
    }

    private Object value(final String key) {
        Object v = values.get(key);
        return v == NULL ? null : v;
    }

    /** Stands for a stored null, which a ConcurrentHashMap cannot hold. */
    private static final Object NULL = new Object();

    public void put(final String key, final Object value) {
        values.put(key, value == null ? NULL : value);
    }

    public void set(final String key, final Object value) {
        put(key, value);
    }

    /**
     * This is the only getter that tells a stored null from a missing key. A key put with null
     * returns null, not def. A stored Integer 5 returns "5".
     */
    public String get(final String key, final String def) {
        Object v = value(key);
        return contains(key) ? (v == null ? null : v.toString()) : def;
    }

    public boolean get(final String key, final boolean def) {
        Object v = value(key);
        // A stored null or a Number gives def. A String is parsed, so "TRUE" gives true and "yes"
        // gives false.
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        }
        return def;
    }

    public Integer get(final String key, final int def) {
        Object v = value(key);
        // Any Number is narrowed with intValue: a stored 3.9 gives 3, and a Long 4294967297 gives
        // 1.
        return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(def);
    }

    public Double get(final String key, final Double def) {
        Object v = value(key);
        return v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : def;
    }

    public Float get(final String key, final Float def) {
        Object v = value(key);
        return v instanceof Number ? Float.valueOf(((Number) v).floatValue()) : def;
    }

    public Long get(final String key, final long def) {
        Object v = value(key);
        return v instanceof Number ? Long.valueOf(((Number) v).longValue()) : Long.valueOf(def);
    }

    public long getLong(final String key, final long def) {
        Object v = value(key);
        // Works like get(key, long) but returns a primitive, so it never yields null.
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public void putLong(final String key, final long value) {
        put(key, value);
    }

    public boolean getBoolean(final String key, final boolean def) {
        return get(key, def);
    }

    public void putBoolean(final String key, final boolean value) {
        put(key, value);
    }

    public void clear() {
        // Drops every key, including those stored with null.
        values.clear();
    }
}
