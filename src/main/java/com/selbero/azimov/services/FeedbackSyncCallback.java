/*
 * Receives the feedback sync reply and runs a FeedbackSyncTask on the shared task executor's
 * thread pool, passing the success flag as the task's parameter; the task reads the sent keys, the
 * owning sync and the callback from this object.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

import java.util.List;

import org.json.JSONObject;

class FeedbackSyncCallback implements ApiRequest.LegacyObjectCallback {
  final FeedbackSync feedbackOwner;
  final List list;
  final BooleanListener callback;

  FeedbackSyncCallback(FeedbackSync feedbackOwner, List list, BooleanListener callback) {
    this.feedbackOwner = feedbackOwner;
    this.list = list;
    this.callback = callback;
  }

  @Override
  public void onLegacyObjectResult(boolean success, JSONObject object) {
    new FeedbackSyncTask(this, object).
        executeOnExecutor(TaskExecutor.getDefault().getExecutorService(), success);
  }
}
