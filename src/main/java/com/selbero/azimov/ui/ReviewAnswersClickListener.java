/*
 * Review button handler on the score screen. It broadcasts a REVIEW_ANSWERS quiz step locally,
 * with no analytics event.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ReviewAnswersClickListener implements View.OnClickListener {
   final ScoreFragment owner;

   ReviewAnswersClickListener(ScoreFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent("on_next_question");
      intent.putExtra("EXTRA_INTENT_QUIZ_ACTION", QuizFragment.QuizStep.REVIEW_ANSWERS);
      LocalBroadcastManager.getInstance(this.owner.getContext2()).sendBroadcast(intent);
   }
}
