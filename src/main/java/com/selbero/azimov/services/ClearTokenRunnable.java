/*
 * When run, sets the attendee list opt-out preference back to false.
 */
package com.selbero.azimov.services;

class ClearTokenRunnable implements Runnable{
  final AttendeeSync owner;

  ClearTokenRunnable(AttendeeSync owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    SyncPrefs.setAttendeeListOptOut(false);
  }
}
