/*
 * Continues an alert after favorites sync. It looks up the session key for the alert's model and
 * requests radar details, handing the reply to a SocialResultCallback that refers back to this
 * object.
 */
package app.beacon;

import app.beacon.AlertScheduler.PendingAlert;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.SessionLiveApi;

class PendingAlertCallback implements BooleanListener {

  final AlertScheduler scheduler;

  final PendingAlert pending;

  PendingAlertCallback(AlertScheduler alertScheduler, PendingAlert alert) {
    scheduler = alertScheduler;
    pending = alert;
  }

  @Override
  public void onResult(Boolean result) {
    SessionLiveApi api = SessionLiveApi.getInstance();
    AlertScheduler scheduler = this.scheduler;
    DataObject format = pending.format;
    // The sync result flag is not consulted; radar details are requested either way.
    String key = scheduler.resolveText(format);

    api.fetchRadarDetails(key, new SocialResultCallback(this));
  }

}
