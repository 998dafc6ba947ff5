package com.selbero.azimov.analytics;

/**
 * Dismisses the dialog of a {@link SaveCallback}
 */
class DismissRunnable implements Runnable {
  final SaveCallback callback;

  /**
   * constructor to accept a SaveCallback object reference
   *
   * @param callback
   */
  DismissRunnable(SaveCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Runs on the main thread, posted there by SaveCallback.
    callback.dialog.dismiss();
  }
}
