/*
 * Main-thread handler for a failed feedback submit. It shows a sync-error message unless the
 * product's feedback sync suppresses errors. It then restores the button that started the submit,
 * but only while the activity is still live.
 */
package com.selbero.azimov.view;

import android.widget.Button;

import app.appinfo.Product;
import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

class DidNotAttendStateRunnable implements Runnable {

   final SubmitResultCallback host;

   DidNotAttendStateRunnable(SubmitResultCallback host) {
      this.host = host;
   }

   @Override
   public void run() {
      if (!Product.getInstance().getFeedbackSync().suppressesSyncErrors()) {
         final String msg = SemanticStrings.feedbackFavsSyncErrorMessage();
         ToastBuilder builder = FeedbackFactory.createSnackbar(this.host.host.activity);
         // createSnackbar can return null (for example without a usable activity), so a plain
         // toast is the fallback.
         if (builder == null) {
            builder = FeedbackFactory.createToast();
         }
         builder.setText(msg).setDuration(ToastBuilder.ToastDuration.SHORT).show();
      }
      // Skips touching buttons once the activity is gone or finishing, as those views are no
      // longer shown.
      if (this.host.host.activity != null && !this.host.host.activity.isFinishing()) {
         Button looper;
         // "[\"-1\"]" is the answer DidNotAttendClickListener stores, so it tells a "did not
         // attend" submit apart from a normal one. A null answer is treated as a normal submit.
         if (this.host.host.answer != null && this.host.host.answer.equals("[\"-1\"]")) {
            looper = this.host.host.didNotAttendButton;
            looper.setText(StringRes.feedbacks_did_not_attend);
         } else {
            looper = this.host.host.submitButton;
            looper.setText(StringRes.submit_feedback);
         }
         // The button is re-enabled so the user can retry.
         looper.setEnabled(true);
      }
   }
}
