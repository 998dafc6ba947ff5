package com.selbero.azimov.model.userdata;

import android.text.TextUtils;

import com.selbero.azimov.services.FeedbackSync;
import com.selbero.azimov.util.DateUtils2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The user's answer to one feedback question about one object: read from the stored answers,
 * changed in memory, and saved (pending until the feedback sync sends it)
 */
public class AnswerHolder {

    private final String objectId;
    private final String type;
    private final long setId;
    private final long questionId;
    private JSONArray answers;

    public AnswerHolder(final String objectId, final String type, final long setId, final long questionId) {
        this.objectId = objectId;
        this.type = type;
        this.setId = setId;
        this.questionId = questionId;
        String stored = FeedbackRecords.getAnswer(objectId, type, setId, questionId);
        try {
            answers = stored == null ? null : new JSONArray(stored);
        } catch (JSONException e) {
            answers = null;
        }
    }

    /**
     * The answer, or null when the question has none
     */
    public JSONArray getAnswers() {
        return answers;
    }

    public JSONArray getAnswer() {
        return answers;
    }

    public void setAnswers(final JSONArray answers) {
        this.answers = answers;
    }

    public void setAnswer(final JSONArray answers) {
        setAnswers(answers);
    }

    public boolean isAnswered() {
        return answers != null && answers.length() > 0;
    }

    /**
     * Mark the question as answered without an answer of its own, and save it
     */
    public void setAnswered() {
        if (!isAnswered()) {
            answers = new JSONArray();
            answers.put("-1");
        }
        save();
    }

    /**
     * The answer as text: its values, comma separated
     */
    public String getAnswerText() {
        if (answers == null) {
            return "";
        }
        String[] values = new String[answers.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = answers.optString(i);
        }
        return TextUtils.join(", ", values);
    }

    /**
     * Keep the answer; it waits for the feedback sync
     */
    public void save() {
        FeedbackRecords.save(objectId, type, questionId, setId, answers, DateUtils2.formatTimestamp(DateUtils2.now()), false);
    }

    /**
     * Send the pending answers now
     */
    public void syncImmediately() {
        FeedbackSync.getInstance().sync(null);
    }
}
