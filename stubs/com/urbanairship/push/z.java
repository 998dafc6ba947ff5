// Stand-in for Urban Airship's TagEditor under its shrunk name (push host, not rebuilt): collects
// tag changes (clear, add, remove) and applies them to the push manager's tags with a().
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public final class z {
    private final PushManager manager;
    private final Set<String> toAdd = new HashSet<>();
    private final Set<String> toRemove = new HashSet<>();
    private boolean clear;

    z(PushManager manager) {
        this.manager = manager;
    }

    /** addTag */
    public z a(String tag) {
        toRemove.remove(tag);
        toAdd.add(tag);
        return this;
    }

    /** addTags */
    public z a(Set<String> tags) {
        toRemove.removeAll(tags);
        toAdd.addAll(tags);
        return this;
    }

    /** removeTag */
    public z b(String tag) {
        toAdd.remove(tag);
        toRemove.add(tag);
        return this;
    }

    /** removeTags */
    public z b(Set<String> tags) {
        toAdd.removeAll(tags);
        toRemove.addAll(tags);
        return this;
    }

    /** clear */
    public z b() {
        clear = true;
        return this;
    }

    /** apply */
    public void a() {
        manager.applyTagChanges(clear, toAdd, toRemove);
    }
}
