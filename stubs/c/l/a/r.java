// Stand-in for Segment analytics' BooleanPreference under its shrunk name (analytics host, not
// rebuilt): one boolean in shared preferences.
package c.l.a;

import android.content.SharedPreferences;

public class r {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public r(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    /** set */
    public void a(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
