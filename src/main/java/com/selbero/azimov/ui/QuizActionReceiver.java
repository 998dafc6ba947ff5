/*
 * Receives quiz broadcasts for the given QuizFragment and acts only on the on_next_question
 * action.
 */
package com.selbero.azimov.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QuizActionReceiver extends BroadcastReceiver {
   final QuizFragment fragment;

    QuizActionReceiver(QuizFragment quizFragment) {
        this.fragment = quizFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("on_next_question")) {
            // A step extra takes priority and is posted to the fragment as an event. Failing that,
            // a question index extra moves the fragment to that question. An intent with neither
            // extra is ignored.
            if (intent.hasExtra("EXTRA_INTENT_QUIZ_ACTION")) {
                QuizFragment.QuizStep quizStep =
                        (QuizFragment.QuizStep) intent.getSerializableExtra("EXTRA_INTENT_QUIZ_ACTION");
                this.fragment.postEvent(quizStep);
            } else if (intent.hasExtra("EXTRA_INTENT_QUIZ_QUESTION_INDEX")) {
                this.fragment.showNextQuestion(intent.getIntExtra("EXTRA_INTENT_QUIZ_QUESTION_INDEX", -1));
            }
        }
    }
}
