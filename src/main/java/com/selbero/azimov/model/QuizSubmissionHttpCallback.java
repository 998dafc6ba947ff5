package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Hears the result of a quiz submission: a success counts the submission, and the caller hears
 * the result
 */
class QuizSubmissionHttpCallback implements BooleanListener {

    private final Quiz quiz;
    private final Context context;
    private final BooleanListener resultsHandler;

    QuizSubmissionHttpCallback(final Quiz quiz, final Context context, final BooleanListener resultsHandler) {
        this.quiz = quiz;
        this.context = context;
        this.resultsHandler = resultsHandler;
    }

    @Override
    public void onResult(final Boolean result) {
        boolean success = result != null && result;
        if (success) {
            quiz.incrementSubmitted(context);
        }
        if (resultsHandler != null) {
            resultsHandler.onResult(success);
        }
    }
}
