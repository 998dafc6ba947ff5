/*
 * Turns a click into a local broadcast with the on_next_question action and a SUBMIT quiz step
 * extra, sent through LocalBroadcastManager with the fragment's context.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class QuizSubmitListener implements View.OnClickListener {
  
  final ScoreFragment fragment;
  

  QuizSubmitListener(ScoreFragment f) {
    fragment=f;
  }

  @Override
  public void onClick(View v) {
    final Intent submitIntent=new Intent("on_next_question");
    submitIntent.putExtra("EXTRA_INTENT_QUIZ_ACTION", QuizFragment.QuizStep.SUBMIT);
    LocalBroadcastManager.getInstance(fragment.getContext2()).sendBroadcast(submitIntent);
  }
  
  

}
