/*
 * Handles the outcome of a quiz submission. It always dismisses the progress dialog first. On true
 * it shows a success toast, records a "Quiz Submitted" analytics event through the owner's
 * fragment, and broadcasts "on_next_question" with step SUBMITTED; on false it only shows a
 * failure toast.
 */
package com.selbero.azimov.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class QuizSubmitCallback implements BooleanListener {
    final QuizSubmitListener2 owner;
    final ProgressDialog progressDialog;

    QuizSubmitCallback(QuizSubmitListener2 owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(Boolean result) {
        progressDialog.dismiss();
        // The Boolean is unboxed here, so a null result throws instead of counting as failure.
        if (result) {
            FeedbackFactory.createToast()
                    .setMessageRes(StringRes.quiz_submission_success)
                    .show();


            owner.fragment.trackEvent(
                    new SettingsEvent(owner.fragment.getNavigation(), "Quiz Submitted", ""));

            final Intent intent = new Intent("on_next_question");
            intent.putExtra("EXTRA_INTENT_QUIZ_ACTION", QuizFragment.QuizStep.SUBMITTED);
            // Sent through LocalBroadcastManager, so only receivers registered in this process see
            // it.
            LocalBroadcastManager.getInstance(owner.fragment.getContext2()).sendBroadcast(intent);
        } else {
            FeedbackFactory.createToast()
                    .setMessageRes(StringRes.quiz_submission_failed)
                    .show();

        }
    }
}
