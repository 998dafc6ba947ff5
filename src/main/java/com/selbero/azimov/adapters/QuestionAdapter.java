package com.selbero.azimov.adapters;

import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.analytics.AnswerCollector;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FeedbackFormView;

import org.json.JSONObject;

/**
 * The rows of an event's feedback section; its feedback form joins the collector that tells
 * whether all of the event's feedback is complete.
 */
public class QuestionAdapter extends QuestionViewHolder {
    private final AnswerCollector answerCollector;

    public QuestionAdapter(FragmentActivity activity, Cursor cursor, String title, ActionTypes.ActionType style,
            boolean editable, String defaultValue, String tableName, JSONObject options,
            DataObject item, AnswerCollector answerCollector) {
        super(activity, cursor, title, style, editable, defaultValue, tableName, options, item);
        this.answerCollector = answerCollector;
    }

    @Override
    protected FeedbackFormView createFeedbackForm() {
        FeedbackFormView form = super.createFeedbackForm();
        if (answerCollector != null) {
            answerCollector.register(form);
        }
        return form;
    }
}
