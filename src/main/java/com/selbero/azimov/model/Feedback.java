/*
 * Loads a feedback question from the event database only when it is first needed. loadData runs
 * the shared FeedbackHydrator, whose bindCursor copies the selected columns into the package
 * fields by position. Each getter except getTitle and getQuestionText calls ensureLoaded before
 * reading a field. getDefinition turns the stored definition text into a JSONObject on every call.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feedback question of the event database (feedback_question): its text, hint, answer type
 * ("text", "yesno", "rating", "ratingbar", "multichoice", "link") and definition, a JSON object
 * with the type's settings (such as "choices", "min" and "max").
 */
public class Feedback extends DataObject {
    /**
     * One query object serves every question. Its SELECT order fixes the indexes that bindCursor
     * reads: question 0, hint 1, type 2, data 3, required 4. Reordering the columns means changing
     * bindCursor too.
     */
    private static final DataObject.ObjectQuery hydrator = new FeedbackHydrator(
            "SELECT question, hint, type, data, required FROM feedback_question WHERE serial = ?");

    /**
     * These package fields are written only by FeedbackHydrator.bindCursor.
     */
    String hint;
    String type;
    String definition;
    boolean required;

    public Feedback(long serial) {
        super(serial);
    }

    @Override
    protected void loadData() {
        hydrator.runQuery(this);
    }

    @Override
    public String getTable() {
        return "feedback_question";
    }

    public long getId() {
        return getIdentifier();
    }

    /**
     * @return the question's text
     */
    public String getQuestionText() {
        return name();
    }

    @Override
    public String getTitle() {
        return name();
    }

    public String getHint() {
        ensureLoaded();
        return hint;
    }

    public String getType() {
        ensureLoaded();
        return type;
    }

    public boolean isRequired() {
        ensureLoaded();
        return required;
    }

    /**
     * @return the question's settings; empty when it has none
     */
    public JSONObject getDefinition() {
        ensureLoaded();
        // The text is parsed again on each call, so edits to a returned object are not kept. A
        // null definition, or text that does not parse as a JSON object, ends in a new empty
        // object.
        if (definition != null) {
            try {
                return new JSONObject(definition);
            } catch (JSONException e) {
                // no settings
            }
        }
        return new JSONObject();
    }

    public JSONObject getData() {
        return getDefinition();
    }

    static final class FeedbackHydrator extends DataObject.ObjectQuery {
        FeedbackHydrator(String sql) {
            super(sql);
        }

        @Override
        protected void bindCursor(DataObject object, Cursor cursor) {
            Feedback feedback = (Feedback) object;
            feedback.name = CursorUtils.getString(cursor, 0, "");
            feedback.hint = CursorUtils.getString(cursor, 1, null);
            feedback.type = CursorUtils.getString(cursor, 2, null);
            feedback.definition = CursorUtils.getString(cursor, 3, null);
            // Only the value 1 counts as required, so 0 or 2 both read as false.
            feedback.required = cursor.getInt(4) == 1;
        }

        @Override
        protected String buildSql(DataObject object) {
            // Labels the load by serial: serial 42 gives "hydrate feedback( 42 )".
            return "hydrate feedback( " + object.getIdentifier() + " )";
        }
    }
}
