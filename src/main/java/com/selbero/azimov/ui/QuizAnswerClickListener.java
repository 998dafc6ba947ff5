package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.IdResources;

/**
 * Handles clicks on a quiz answer
 */
class QuizAnswerClickListener implements View.OnClickListener {
    final QuizQuestionFragment fragment;

    QuizAnswerClickListener(QuizQuestionFragment quizQuestionFragment) {
        fragment = quizQuestionFragment;
    }

    @Override
    public void onClick(View v) {
        // get the serial of the selected answer
        final Integer serial = (Integer) v.getTag();
        final boolean isCorrect = (Boolean) v.getTag(IdResources.tag_quiz_correct);

        // notify the fragment of the selected answer
        fragment.showAnswerFeedback(serial, isCorrect);
    }
}
