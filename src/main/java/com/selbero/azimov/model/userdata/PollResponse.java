package com.selbero.azimov.model.userdata;

import android.content.Context;

import org.json.JSONArray;

/**
 * The user's vote in a live poll.
 */
public final class PollResponse {

    private PollResponse() {
    }

    /**
     * Stores the chosen option indexes of a poll; an unsynced vote waits for the poll sync.
     */
    public static void saveVote(final Context context, final String sessionKey, final int pollId, final JSONArray choices,
                                final boolean synced) {
        LivePolls.saveAnswers(context, sessionKey, pollId, choices, synced);
    }
}
