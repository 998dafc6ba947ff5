/*
 * Receives the live user count for a pending alert, writes it into the alert's message and then
 * displays the alert.
 */
package app.beacon;

import app.beacon.AlertScheduler.PendingAlert;

import com.selbero.azimov.services.SessionLiveApi;

class AlertCountCallback implements SessionLiveApi.SessionInfoCallback {

  final AlertScheduler scheduler;

  final PendingAlert pending;

  AlertCountCallback(AlertScheduler alertScheduler, PendingAlert alert) {
    scheduler = alertScheduler;
    pending = alert;
  }

  @Override
  public void onSuccess(int count, int offset, int top) {
    AlertScheduler scheduler = this.scheduler;
    PendingAlert pending = this.pending;

    scheduler.applyCount(count, pending);
    scheduler.displayAlert(pending);
  }

  @Override
  public void onFailure() {
    AlertScheduler scheduler = this.scheduler;
    PendingAlert pending = this.pending;

    // On failure, a count of zero makes applyCount swap in the fallback message instead of filling
    // the placeholder, so the alert is still shown.
    scheduler.applyCount(0, pending);
    scheduler.displayAlert(pending);
  }

}
