package com.selbero.azimov.schedule;

import android.text.TextUtils;

import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.services.RegistrationStatus;
import com.selbero.azimov.status.StatusStore;

/**
 * Finds a session linked to another (event_related_event_links) whose registration request is
 * still running.
 */
public class LinkedEventFinder {

    private static final LinkedEventFinder instance = new LinkedEventFinder();

    public static LinkedEventFinder getInstance() {
        return instance;
    }

    /**
     * @return the first linked session whose registration is PENDING, or null when there is none
     */
    public EventItem2 findLinked(EventItem2 item) {
        String serials = item.getRelatedEventSerials();
        if (TextUtils.isEmpty(serials)) {
            return null;
        }
        for (String serial : serials.split(",")) {
            EventItem2 linked = new EventItem2(Long.parseLong(serial.trim()));
            if (StatusStore.getInstance().getStatus(linked) == RegistrationStatus.PENDING) {
                return linked;
            }
        }
        return null;
    }
}
