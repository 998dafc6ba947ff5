package com.selbero.azimov.model.userdata;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.util.DateUtils2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One live poll as a row of PollLoaders reads it: its question, options, results, votes, dates and
 * the user's answers. Polls of one group are the rounds of the same question.
 */
public class ConstantStateMapper {

    private final int id;
    private final String session;
    private final String title;
    private final String type;
    private final List<String> options;
    private final List<Integer> optionVotes;
    private final int voteCount;
    private final Date startDate;
    private final Date closeDate;
    private final Integer group;
    private final List<Integer> userVotes;
    private final String pValue;

    public ConstantStateMapper(final Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("poll_id"));
        session = string(cursor, "session");
        title = string(cursor, "question");
        type = string(cursor, "type");
        options = new ArrayList<>();
        for (Object o : array(string(cursor, "options"))) {
            options.add(String.valueOf(o));
        }
        optionVotes = ints(array(string(cursor, "results")));
        int users = cursor.getInt(cursor.getColumnIndex("num_users"));
        voteCount = users >= 0 ? users : sum(optionVotes);
        startDate = date(string(cursor, "open"));
        closeDate = date(string(cursor, "closed"));
        int groupIndex = cursor.getColumnIndex("poll_group");
        group = cursor.isNull(groupIndex) ? null : cursor.getInt(groupIndex);
        userVotes = ints(array(string(cursor, "answers")));
        pValue = string(cursor, "pvalue");
    }

    private static String string(final Cursor cursor, final String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static List<Object> array(final String json) {
        List<Object> values = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return values;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                values.add(array.get(i));
            }
        } catch (JSONException e) {
            // not a list: none
        }
        return values;
    }

    private static List<Integer> ints(final List<Object> values) {
        List<Integer> ints = new ArrayList<>();
        for (Object value : values) {
            try {
                ints.add(Integer.parseInt(String.valueOf(value)));
            } catch (NumberFormatException e) {
                ints.add(0);
            }
        }
        return ints;
    }

    private static int sum(final List<Integer> values) {
        int sum = 0;
        for (Integer value : values) {
            sum += value;
        }
        return sum;
    }

    private static Date date(final String value) {
        return TextUtils.isEmpty(value) ? null : DateUtils2.parse(value);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    /** The votes of each option, in the order of the options */
    public List<Integer> getOptionVotes() {
        return optionVotes;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getCloseDate() {
        return closeDate;
    }

    public boolean isClosed() {
        return closeDate != null && closeDate.before(new Date());
    }

    public boolean isMultipleChoice() {
        return LivePolls.PollType.MULTIPLE.name().equals(type);
    }

    /** The option indexes that the user chose */
    public List<Integer> getUserVotes() {
        return userVotes;
    }

    /** The p-value that compares the rounds' results, as the server gave it */
    public String getPValue() {
        return pValue;
    }

    public boolean hasVoted() {
        return !userVotes.isEmpty();
    }

    /**
     * The polls of this poll's group, by start: the rounds of the question. A poll without a group
     * is its only round.
     */
    public List<ConstantStateMapper> getRounds() {
        List<ConstantStateMapper> rounds = new ArrayList<>();
        if (group == null) {
            rounds.add(this);
            return rounds;
        }
        Cursor c = LivePolls.db().rawQuery("SELECT " + PollLoaders.COLUMNS + " FROM " + LivePolls.TABLE
                                           + " WHERE pid = ? AND session = ? AND poll_group = ? ORDER BY open, poll_id",
                                           new String[]{AppConfig.getPid(), session, String.valueOf(group)});
        try {
            while (c.moveToNext()) {
                rounds.add(new ConstantStateMapper(c));
            }
        } finally {
            c.close();
        }
        return rounds;
    }

    /** The round (1 for the first) of this poll within its group, or null without a group */
    public Integer getRound() {
        if (group == null) {
            return null;
        }
        List<ConstantStateMapper> rounds = getRounds();
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).id == id) {
                return i + 1;
            }
        }
        return null;
    }
}
