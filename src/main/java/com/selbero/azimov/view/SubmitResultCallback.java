/*
 * Receives the feedback submit result and runs the success or failure handler on the main thread.
 * The form and the FeedbackSync service are passed through to those handlers.
 */
package com.selbero.azimov.view;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.FeedbackSync;
import com.selbero.azimov.util.AppUtil;

class SubmitResultCallback implements BooleanListener {

   final FeedbackFormView host;
   final FeedbackSync submitService;

   SubmitResultCallback(FeedbackFormView host, FeedbackSync submitService) {
      this.host = host;
      this.submitService = submitService;
   }

   @Override
   public void onResult(Boolean result) {
      // Unboxes the Boolean, so a null result throws here instead of picking a branch.
      if (result.booleanValue()) {
         AppUtil.runOnMainThread(new SubmitConfirmationRunnable(this));
      } else {
         AppUtil.runOnMainThread(new DidNotAttendStateRunnable(this));
      }
   }
}
