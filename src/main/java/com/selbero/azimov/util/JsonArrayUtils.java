package com.selbero.azimov.util;

import org.json.JSONArray;

public class JsonArrayUtils {
    private static final Object lock = new LockObject();

    /**
     * Checks to see if the JsonArray contains the given string
     */
    public static boolean containsString(final String string, final JSONArray a) {
        // A null string, or a null or empty array, returns false without scanning.
        if (null == string || isEmpty(a))
            return false;

        for (int i = 0; i < a.length(); ++i) {
            // optString turns non-string elements into text, so the number 5 matches "5".
            String s = a.optString(i);
            if (string.equals(s))
                return true;
        }
        return false;
    }

    /**
     * Check if the given JSONArray is empty, returns true if the array has a length of 0.
     *
     * @param array JSONArray to check.
     * @return True if the JSONArray has a length of 0 or null.
     */
    public static boolean isEmpty(final JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * Retrieves the first string in the given array.
     */
    public static String firstString(final JSONArray array) {
        if (isEmpty(array))
            return null;

        // A missing first element yields null. Non-string values come back as text.
        return array.optString(0, null);
    }
}
