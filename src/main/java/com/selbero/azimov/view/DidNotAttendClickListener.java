package com.selbero.azimov.view;

import android.view.View;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.AnswerEvents;
import com.selbero.azimov.model.userdata.AnswerHolder;

/**
 * Clicking "DID NOT ATTEND"
 */
class DidNotAttendClickListener implements View.OnClickListener {

    final FeedbackFormView host;

    /**
     * Constructor
     */
    DidNotAttendClickListener(FeedbackFormView host) {
        this.host = host;
    }

    /**
     * Sets host.answer to the marker ["-1"]. On a failed sync, DidNotAttendStateRunnable checks
     * this marker to re-enable the did-not-attend button instead of submit.
     */
    @Override
    public void onClick(View v) {
        // Create the answer holder
        AnswerHolder answerHolder = new AnswerHolder(host.answerOwner, host.surveyId, host.targetType, -1L);

        // Set the default to "-1"
        host.answer = "[\"-1\"]";

        // Set as answered
        answerHolder.setAnswered();

        // sync immediate
        answerHolder.syncImmediately();

        // attempt to sync again
        host.syncAnswers();

        // Post
        EventBus.getBus().post(new AnswerEvents.Submitted());
    }
}
