/*
 * Sends a local "on_next_question" broadcast. On the last question it carries the FINISH action;
 * otherwise it logs a start or resume event and carries the current index.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.favorite2.Nav;

class StartQuizClickListener implements View.OnClickListener {

  final QuizDetailFragment owner;

  StartQuizClickListener(final QuizDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View v) {
    final Intent i = new Intent("on_next_question");

    // With a total of 5, index 4 finishes, index 2 resumes and index -1 starts. With a total of 0
    // and index -1, the quiz goes straight to FINISH.
    if (owner.questionIndex != owner.questionTotal - 1) {
      if (owner.questionIndex > -1) {
        // this is a quiz resume
        final Nav nav = owner.getNavigation();
        // The analytics event is logged only when navigation exists, but the broadcast is sent
        // either way.
        if (nav != null) {
          owner.trackEvent(new SettingsEvent(owner.getNavigation(), "Quiz Resumed", ""));
        }
      } else {
        // this is a quiz start
        final Nav nav = owner.getNavigation();
        if (nav != null) {
          owner.trackEvent(new SettingsEvent(owner.getNavigation(), "Quiz Started", ""));
        }
      }

      i.putExtra("EXTRA_INTENT_QUIZ_QUESTION_INDEX", owner.questionIndex);
    } else {
      i.putExtra("EXTRA_INTENT_QUIZ_ACTION", QuizFragment.QuizStep.FINISH);
    }

    LocalBroadcastManager.getInstance(owner.getContext())
        .sendBroadcast(i);
  }
}
