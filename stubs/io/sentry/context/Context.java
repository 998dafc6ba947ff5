// Stand-in for Sentry's context (crash reporting host, not rebuilt): keeps the tags it is given.
package io.sentry.context;

import java.util.HashMap;
import java.util.Map;

public class Context {
    private final Map<String, String> tags = new HashMap<>();

    public synchronized void addTag(String name, String value) {
        tags.put(name, value);
    }

    public synchronized void removeTag(String name) {
        tags.remove(name);
    }

    public synchronized Map<String, String> getTags() {
        return new HashMap<>(tags);
    }
}
