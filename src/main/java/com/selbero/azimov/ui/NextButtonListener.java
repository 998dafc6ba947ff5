package com.selbero.azimov.ui;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.model.Quiz;

/**
 * Question level listener
 */
class NextButtonListener implements View.OnClickListener {

    final QuizQuestionFragment fragment;
    final boolean isLastQuestion;

    NextButtonListener(final QuizQuestionFragment fragment,
                       final boolean isLastQuestion) {
        this.fragment = fragment;
        this.isLastQuestion = isLastQuestion;
    }

    @Override
    public void onClick(final View v) {

        //if we did not show it, then record an answer as soon as we click next
        if (!fragment.showAnswer) {
            //we have not recorded it
            Quiz.recordAnswer(fragment.getActivity(),
                    fragment.quizSerial,
                    fragment.question.getIdentifier(),
                    fragment.userAnswerSerial,
                    fragment.isUserAnswerCorrect);
        }

        //create next event
        final Intent intent = new Intent("on_next_question");
        if (isLastQuestion) {

            //flag as complete
            final Quiz quiz = new Quiz(fragment.quizSerial);
            quiz.incrementFinished(fragment.getContext2());

            //signal the end of the quiz
            intent.putExtra("EXTRA_INTENT_QUIZ_ACTION", QuizFragment.QuizStep.FINISH);

            //track quiz finished for analytics
            fragment.trackEvent(new SettingsEvent(
                    fragment.getNavigation(),
                    "Quiz Finished",
                    ""));

        } else {
            intent.putExtra("EXTRA_INTENT_QUIZ_QUESTION_INDEX",
                    fragment.questionIndex);
        }

        //send off the broadcast
        LocalBroadcastManager.
                getInstance(fragment.getContext2()).
                sendBroadcast(intent);
    }

}
