package com.selbero.azimov.model.userdata;

import com.selbero.azimov.model.EventItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions the user is asked to give feedback on: the sessions of the agenda (including those
 * the server put there). A session with an answer of type "e" in FeedbackRecords is completed; the
 * others still require feedback.
 */
public final class RequiredFeedback {

    /** Posted on the bus when feedback answers change */
    public static class ChangedEvent {
    }

    private RequiredFeedback() {
    }

    /**
     * The serials of the agenda sessions whose feedback is completed (completed true) or still
     * required (completed false)
     */
    public static List<Long> getFeedbackIds(final boolean completed) {
        List<Long> ids = new ArrayList<>();
        for (EventItem2 event : AgendaStore.getEvents()) {
            long serial = event.getIdentifier();
            if (FeedbackRecords.exists(serial, "e") == completed) {
                ids.add(serial);
            }
        }
        return ids;
    }
}
