/*
 * Runs once the social sync finishes and queues the social query with the stored radar array,
 * whatever the result or token.
 */
package app.beacon;

import app.beacon.AlertScheduler.PendingAlert;

import com.selbero.azimov.interfaces.StringResultListener;

import org.json.JSONArray;

class SocialResultCallbackItem implements StringResultListener {

  final SocialResultCallback owner;

  final JSONArray array;

  SocialResultCallbackItem(SocialResultCallback callback, JSONArray items) {
    owner = callback;
    array = items;
  }

  @Override
  public void onResult(Boolean result, String token) {
    PendingAlertCallback pendingCallback = owner.owner;
    AlertScheduler scheduler = pendingCallback.scheduler;
    PendingAlert pending = pendingCallback.pending;
    scheduler.queueSocialQuery(array, pending);
  }

}
