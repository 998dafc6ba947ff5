// Stand-in for Urban Airship's PushManager (push host, not rebuilt): keeps the device's tags (s()
// hands them back, a(Set) replaces them, g() edits them), the notification factory it is given,
// the channel id of this install and whether user notifications are on.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PushManager {
    private final Set<String> tags = new HashSet<>();
    private com.urbanairship.push.a.h_2 notificationFactory;
    private final String channelId = UUID.randomUUID().toString();
    private boolean userNotificationsEnabled = true;

    public PushManager() {
    }

    /** getTags */
    public synchronized Set<String> s() {
        return new HashSet<>(tags);
    }

    /** setTags */
    public synchronized void a(Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    /** editTags */
    public z g() {
        return new z(this);
    }

    /** setNotificationFactory */
    public synchronized void a(com.urbanairship.push.a.h_2 factory) {
        this.notificationFactory = factory;
    }

    public synchronized com.urbanairship.push.a.h_2 getNotificationFactory() {
        return notificationFactory;
    }

    /** The channel id of this install (fixed for the life of the process). */
    public String getChannelId() {
        return channelId;
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        this.userNotificationsEnabled = enabled;
    }

    synchronized void applyTagChanges(boolean clear, Set<String> add, Set<String> remove) {
        if (clear) {
            tags.clear();
        }
        tags.addAll(add);
        tags.removeAll(remove);
    }
}
