package com.selbero.azimov.model.userdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.AppConfig;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The live polls of the sessions, kept in the user data database as the poll sync delivers them,
 * with the user's answers. An answer given on the device waits (answers_synced = 0) until the
 * poll sync has sent it.
 */
public final class LivePolls {

    static final String TABLE = "polls";

    /** The table of the polls */
    static final DbUpgradeStep STEP = new DbUpgradeStep() {
        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public String createTableSql() {
            return "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT, session TEXT,"
                   + " poll_id INTEGER, question TEXT, type TEXT, options TEXT, added TEXT, results TEXT,"
                   + " num_users INTEGER, open TEXT, closed TEXT, active INTEGER, poll_group INTEGER, layout TEXT,"
                   + " pvalue TEXT, answers TEXT, answers_synced INTEGER DEFAULT 1, UNIQUE (pid, session, poll_id))";
        }

        @Override
        public String tableName() {
            return TABLE;
        }

        @Override
        public List<String> upgradeStatements(final int oldVersion) {
            return new ArrayList<>();
        }
    };

    /** A poll takes one answer (SINGLE) or several (MULTIPLE) */
    public enum PollType {
        SINGLE, MULTIPLE
    }

    /** How the results of a poll are shown */
    public enum PollLayout {
        LIST, CHART
    }

    private LivePolls() {
    }

    static SQLiteDatabase db() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    /**
     * The answers of the session's polls that wait for the sync: poll_id, answers (a JSON array)
     */
    public static Cursor getUnsynchronisedPolls(final Context context, final String sessionKey) {
        return db().rawQuery("SELECT poll_id, answers FROM " + TABLE
                             + " WHERE pid = ? AND session = ? AND answers_synced = 0 AND answers IS NOT NULL",
                             new String[]{AppConfig.getPid(), sessionKey});
    }

    /**
     * Stores a poll as the sync delivered it; the user's answers stay as they are.
     */
    public static void savePoll(final Context context, final String sessionKey, final Integer pollId, final String question,
                                final PollType type, final String options, final String added, final String results,
                                final int numUsers, final String open, final String closed, final Boolean active,
                                final Integer group, final PollLayout layout, final String pvalue) {
        ContentValues values = new ContentValues();
        values.put("question", question);
        values.put("type", type == null ? null : type.name());
        values.put("options", options);
        values.put("added", added);
        values.put("results", results);
        values.put("num_users", numUsers);
        values.put("open", open);
        values.put("closed", closed);
        values.put("active", active == null ? null : (active ? 1 : 0));
        values.put("poll_group", group);
        values.put("layout", layout == null ? null : layout.name());
        values.put("pvalue", pvalue);
        String[] key = {AppConfig.getPid(), sessionKey, String.valueOf(pollId)};
        if (db().update(TABLE, values, "pid = ? AND session = ? AND poll_id = ?", key) == 0) {
            values.put("pid", AppConfig.getPid());
            values.put("session", sessionKey);
            values.put("poll_id", pollId);
            db().insert(TABLE, null, values);
        }
    }

    /**
     * Stores the user's answers to a poll (the chosen option indexes), as synced or as waiting
     * for the sync.
     */
    public static void saveAnswers(final Context context, final String sessionKey, final int pollId, final JSONArray answers,
                                   final boolean synced) {
        ContentValues values = new ContentValues();
        values.put("answers", answers.toString());
        values.put("answers_synced", synced ? 1 : 0);
        String[] key = {AppConfig.getPid(), sessionKey, String.valueOf(pollId)};
        if (db().update(TABLE, values, "pid = ? AND session = ? AND poll_id = ?", key) == 0) {
            values.put("pid", AppConfig.getPid());
            values.put("session", sessionKey);
            values.put("poll_id", pollId);
            db().insert(TABLE, null, values);
        }
    }

    /**
     * Marks the answers of these polls of the session as sent.
     */
    public static void markSynchronised(final Context context, final String sessionKey, final List<Integer> pollIds) {
        ContentValues values = new ContentValues();
        values.put("answers_synced", 1);
        for (Integer pollId : pollIds) {
            db().update(TABLE, values, "pid = ? AND session = ? AND poll_id = ?", new String[]{AppConfig.getPid(), sessionKey, String.valueOf(pollId)});
        }
    }
}
