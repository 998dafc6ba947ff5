package com.platform.config;

import app.strings.AppConfig2;

/**
 * Switches of the share-my-schedule friends that the event's settings hold.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** A friend in the list opens his details. */
    public static boolean friendsEnabled() {
        return AppConfig2.shareMyScheduleEnableFriendDetails();
    }

    /** A friend opens as the attendee item that he is, in place of the friend page. */
    public static boolean friendDetailsAsItem() {
        return AppConfig2.shareMyScheduleLinkToAttendee();
    }
}
