/*
 * Main-thread handler for a successful feedback submit. It shows a confirmation message, from the
 * survey config when present and otherwise a default. While the activity is live it either locks
 * the form and reloads the feedback read-only, or re-enables the submit button when the service
 * can still sync. It always posts a FeedbackSyncMarker.
 */
package com.selbero.azimov.view;

import android.text.TextUtils;
import android.view.View;

import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.FeedbackSync;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

class SubmitConfirmationRunnable implements Runnable {

   final SubmitResultCallback host;

   SubmitConfirmationRunnable(SubmitResultCallback host) {
      this.host = host;
   }

   @Override
   public void run() {
      String submit_confirmation;
      // optString returns an empty string for a missing key, and the isEmpty check below treats
      // that the same as no config.
      if (this.host.host.surveyConfig != null) {
         submit_confirmation = this.host.host.surveyConfig.optString("submitted_confirmation_text");
      } else {
         submit_confirmation = null;
      }
      final String msg = TextUtils.isEmpty(submit_confirmation) ? SemanticStrings.feedbackSubmitSuccessBody()
       : submit_confirmation;
      ToastBuilder builder = FeedbackFactory.createSnackbar(this.host.host.activity);
      if (builder == null) {
         builder = FeedbackFactory.createToast();
      }
      builder.setText(msg).setDuration(ToastBuilder.ToastDuration.SHORT).show();
      if (this.host.host.activity != null && !this.host.host.activity.isFinishing()) {
         // When the service can no longer sync, the form is hidden, edit mode is turned off and
         // the feedback is reloaded by its id, type and target. Otherwise the button is restored
         // for another submit.
         if (!this.host.submitService.canSync()) {
            this.host.host.submitButton.setVisibility(View.GONE);
            this.host.host.feedbackContainer.setVisibility(View.GONE);
            this.host.host.onFeedbackSubmitted();
            this.host.host.editMode = false;
            FeedbackFormView formView = this.host.host;
            formView.loadFeedback(Long.toString(formView.feedbackItem.getId()), this.host.host.feedbackItem.getType(), this.host.host.targetType);
         } else {
            this.host.host.submitButton.setEnabled(true);
            this.host.host.submitButton.setText(StringRes.submit_feedback);
         }
         if (this.host.host.didNotAttendButton != null) {
            this.host.host.didNotAttendButton.setVisibility(View.GONE);
         }
      }
      // Posted even when the activity is finishing, so sync listeners hear of the submit whether
      // or not the UI was updated.
      EventBus.post(new FeedbackSync.FeedbackSyncMarker());
   }
}
