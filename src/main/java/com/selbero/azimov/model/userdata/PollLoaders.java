package com.selbero.azimov.model.userdata;

import android.content.Context;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.CategoryList;

/**
 * The loaders of the live polls in the user data database; the rows are those that
 * ConstantStateMapper reads.
 */
public final class PollLoaders {

    static final String COLUMNS = "_id, poll_id, question, question AS header, type, options, results, num_users, open,"
                                  + " closed, active, poll_group, layout, pvalue, answers, session";

    private PollLoaders() {
    }

    /** The active polls of a session, newest first */
    public static CategoryList forSession(final Context context, final String sessionKey) {
        return new CategoryList(context, LivePolls.db(), "SELECT " + COLUMNS + " FROM " + LivePolls.TABLE
                + " WHERE pid = ? AND session = ? AND (active IS NULL OR active = 1) ORDER BY open DESC, poll_id DESC",
                new String[]{AppConfig.getPid(), sessionKey});
    }

    /** One poll of a session */
    public static CategoryList forPoll(final Context context, final String sessionKey, final int pollId) {
        return new CategoryList(context, LivePolls.db(), "SELECT " + COLUMNS + " FROM " + LivePolls.TABLE
                + " WHERE pid = ? AND session = ? AND poll_id = ?", new String[]{AppConfig.getPid(), sessionKey, String.valueOf(pollId)});
    }
}
