package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A set of feedback questions of the event database (feedback_set), in the set's order.
 */
public class FeedbackSet {
    private final int setId;

    public FeedbackSet(int setId) {
        this.setId = setId;
    }

    public int getId() {
        return setId;
    }

    /**
     * @return the questions of the set; none when the database has no such set
     */
    public Collection<Feedback> getFeedbacks() {
        List<Feedback> questions = new ArrayList<>();
        CursorUtils db = DatabaseManager.getDatabase();
        if (db == null) {
            return questions;
        }
        Cursor cursor = db.rawQuery(
                "SELECT feedback_question_ref FROM feedback_set WHERE set_id = ? ORDER BY sort_order",
                new String[]{String.valueOf(setId)});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    questions.add(new Feedback(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return questions;
    }
}
