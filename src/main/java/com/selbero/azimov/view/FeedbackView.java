package com.selbero.azimov.view;

import android.app.Activity;
import android.content.Context;

import com.selbero.azimov.analytics.AnswerCollector;
import com.selbero.azimov.model.AppConfig;

/**
 * A feedback form that joins an answer collector, so that a screen holding several forms can tell
 * whether all of them are complete and gather all their answers.
 */
public class FeedbackView extends FeedbackFormView {
    private final Runnable onSubmitted;

    /**
     * @param context     the activity
     * @param collector   the collector the form joins (may be null)
     * @param onSubmitted what to run once the answers are submitted (may be null)
     */
    public FeedbackView(Context context, AnswerCollector collector, Runnable onSubmitted) {
        super((Activity) context);
        this.onSubmitted = onSubmitted;
        if (collector != null) {
            collector.register(this);
        }
    }

    /**
     * Shows the questions of the feedback set about the current event.
     */
    public void loadFeedback(AppConfig config, String type, int setId) {
        loadFeedback(AppConfig.getCurrentEvent(), type, setId);
    }

    @Override
    protected void onFeedbackSubmitted() {
        super.onFeedbackSubmitted();
        if (onSubmitted != null) {
            onSubmitted.run();
        }
    }
}
