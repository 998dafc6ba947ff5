/*
 * Stores crash attributes in a concurrent map through the CrashReporter interface and renders them
 * as "key: value" lines. Its constructor creates a CrashDescription bound to this object and
 * passes it to h_2.a, so that description's report ends with these lines.
 */
package app.crash;

import android.content.Context;

import app.crash2.CrashReporter;

import com.selbero.azimov.StringRes;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.hockeyapp.android.h_2;

public class CrashMetadata implements CrashReporter {

    /**
     * A ConcurrentHashMap rejects null keys and values, so setAttribute with either one null
     * throws NullPointerException.
     */
    public Map<String, Object> attributes = new ConcurrentHashMap<>();

    public CrashMetadata(Context context) {
        h_2.a(context,
                context.getString(StringRes.AUTH_hockeyapp_id),
                new CrashDescription(context, this));
    }

    /**
     * Get all of the attributes and return them as a string. This MUST NOT
     * return <code>null</code>.
     */
    public String toText() {
        StringBuilder sb = new StringBuilder();

        // Copying first gives a fixed set of entries to iterate; lines follow HashMap order, not
        // insertion order, and an empty map yields an empty text.
        Map<String, Object> snapshot = new HashMap<>(attributes);
        for (Map.Entry<String, Object> e : snapshot.entrySet()) {
            sb.append(e.getKey());
            sb.append(": ");
            sb.append(e.getValue());
            sb.append("\n");
        }

        return sb.toString();
    }

    // :: Crash Reporter
    @Override public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    @Override public void removeKey(String key) {
        attributes.remove(key);
    }

}
