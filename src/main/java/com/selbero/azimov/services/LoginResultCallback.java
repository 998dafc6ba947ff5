/*
 * A true result sets the attendee list opt-out, toggles the attendee list, resets the database and
 * reports true. A false or null result is passed on unchanged.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class LoginResultCallback implements BooleanListener {
  final AttendeeSync owner;
  final BooleanListener callback;

  LoginResultCallback(AttendeeSync owner, BooleanListener callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onResult(Boolean must) {
    if (must != null && must) {
      SyncPrefs.setAttendeeListOptOut(true);
      owner.toggleAttendeeList();

      owner.resetDatabase();
      if (callback != null) {
        callback.onResult(true);
      }
    } else if (callback != null) {
      callback.onResult(must);
    }
  }
}
