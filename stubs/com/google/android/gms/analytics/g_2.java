// Stand-in for Google Analytics' Tracker under its shrunk name (not rebuilt): keeps the fields it
// is set (anonymize IP "&aip", app version "&av", screen name "&cd", and any other) and every hit
// it is sent, each as the tracker's fields merged with the hit's own, with "&tid" the tracking id.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class g_2 {
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    g_2(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /** setAnonymizeIp */
    public synchronized void a(boolean anonymize) {
        fields.put("&aip", anonymize ? "1" : "0");
    }

    /** setAppVersion */
    public synchronized void g(String version) {
        a("&av", version);
    }

    /** setScreenName */
    public synchronized void h(String screenName) {
        a("&cd", screenName);
    }

    /** set */
    public synchronized void a(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** send */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        sentHits.add(sent);
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
