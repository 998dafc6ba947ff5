// Stand-in for Google Analytics' HitBuilders.HitBuilder under its shrunk name (not rebuilt): the
// fields of one hit, custom dimension n under "&cdn"; a() hands them back as a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e_2<T extends e_2<T>> {
    private final Map<String, String> fields = new HashMap<>();

    protected final T set(String key, String value) {
        if (key != null && value != null) {
            fields.put(key, value);
        }
        @SuppressWarnings("unchecked")
        T self = (T) this;
        return self;
    }

    /** setCustomDimension */
    public T a(int index, String dimension) {
        return set("&cd" + index, dimension);
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<>(fields);
    }
}
