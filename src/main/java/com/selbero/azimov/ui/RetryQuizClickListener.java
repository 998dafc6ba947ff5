/*
 * Retry button handler on the score screen. It logs a "Retry Quiz" settings event and broadcasts a
 * RETRY quiz step.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.view.View;

import app.core.analytics.events.SettingsEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class RetryQuizClickListener implements View.OnClickListener {
   final ScoreFragment owner;

   RetryQuizClickListener(ScoreFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.trackEvent(new SettingsEvent(this.owner.getNavigation(), "Retry Quiz", ""));
      // Receivers registered with LocalBroadcastManager for "on_next_question" read the step from
      // EXTRA_INTENT_QUIZ_ACTION.
      Intent intent = new Intent("on_next_question");
      intent.putExtra("EXTRA_INTENT_QUIZ_ACTION", QuizFragment.QuizStep.RETRY);
      LocalBroadcastManager.getInstance(this.owner.getContext2()).sendBroadcast(intent);
   }
}
