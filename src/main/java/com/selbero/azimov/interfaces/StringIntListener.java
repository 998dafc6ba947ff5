package com.selbero.azimov.interfaces;

/**
 * Reports a key and an int value; ContextListener takes one as its result listener.
 */
public interface StringIntListener {
    /**
     * Notification of parameters.
     *
     * @param key   the key
     * @param value the value
     */
    void onResult(String key, int value);
}
