/*
 * Handles radar details for an alert. If the social account is authorized, the social helper syncs
 * first and the query is queued afterwards; otherwise the query is queued at once. On failure the
 * alert is displayed with the message it already has.
 */
package app.beacon;

import app.beacon.AlertScheduler.PendingAlert;
import app.appinfo.Product;

import com.selbero.azimov.services.LinkedInUtils;
import com.selbero.azimov.services.SessionLiveApi;

import org.json.JSONArray;

class SocialResultCallback implements SessionLiveApi.RadarDetailsCallback {

  final PendingAlertCallback owner;

  SocialResultCallback(PendingAlertCallback callback) {
    owner = callback;
  }

  @Override
  public void onSuccess(JSONArray array) {
    if (LinkedInUtils.isAuthorized()) {
      Product.getInstance().createSocialHelper()
          .sync(new SocialResultCallbackItem(this, array));
    } else {
      PendingAlertCallback pendingCallback = owner;
      AlertScheduler scheduler = pendingCallback.scheduler;
      PendingAlert pending = pendingCallback.pending;
      scheduler.queueSocialQuery(array, pending);
    }
  }

  @Override
  public void onFailure() {
    PendingAlertCallback pendingCallback = owner;
    AlertScheduler scheduler = pendingCallback.scheduler;
    PendingAlert pending = pendingCallback.pending;
    scheduler.displayAlert(pending);
  }

}
