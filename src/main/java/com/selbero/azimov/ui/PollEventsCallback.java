/*
 * Turns the session keys from the poll lookup into event identifiers in the owning fragment's
 * list, then schedules a reload for when the fragment's UI is ready.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.listeners.ResultListener;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.util.AppUtil;

import java.util.ArrayList;

/**
 * Callback for poll events
 */
class PollEventsCallback implements ResultListener<ArrayList<String>> {

    final EventsWithPollsFragment owner;

    PollEventsCallback(EventsWithPollsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean success, ArrayList<String> result) {
        // Cleared on every result, so a failed or null result leaves the list empty rather than
        // stale.
        owner.eventsWithPolls.clear();

        if (success != null && success && result != null) {
            for (String sessionKey : result) {
                DataObject dataObject = SessionLiveApi.parseSessionKey(sessionKey);
                // Keys that parse to any other type, or to null, are skipped.
                if (dataObject instanceof EventItem2) {
                    owner.eventsWithPolls.add(dataObject.getIdentifier());
                }
            }
        }

        // now load events
        AppUtil.runWhenUiReady(owner, new ReloadRunnable3(this));
    }

}
