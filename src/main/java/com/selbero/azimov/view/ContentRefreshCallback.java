/*
 * Reacts to an AttendeeSync result by scheduling the form's refreshContent on the main thread. It
 * does this whatever the boolean result is; failure and cancel do nothing.
 */
package com.selbero.azimov.view;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class ContentRefreshCallback implements AttendeeSync.ResultCallback {

   final FeedbackFormView host;

   ContentRefreshCallback(FeedbackFormView host) {
      this.host = host;
   }

   @Override
   public void onResult(boolean p1) {
      // Posted to the main thread because refreshContent touches views and the callback may arrive
      // on another thread.
      AppUtil.runOnMainThread(new ContentRefreshRunnable(this));
   }

   @Override
   public void onFailure() {

   }

   @Override
   public void onCancel() {

   }

}
