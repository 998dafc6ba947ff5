// Stand-in for Gimbal's Attributes (beacon host, not rebuilt): the key/value attributes of a place.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Attributes {
    private final Map<String, String> values;

    public Attributes(Map<String, String> values) {
        this.values = values == null ? new HashMap<>() : new HashMap<>(values);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public List<String> getAllKeys() {
        return new ArrayList<>(values.keySet());
    }
}
