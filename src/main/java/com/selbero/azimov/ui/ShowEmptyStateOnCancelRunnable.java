/*
 * Main-thread task for a cancelled attendee sync that calls setListShown(false) on the fragment.
 */
package com.selbero.azimov.ui;

class ShowEmptyStateOnCancelRunnable implements Runnable {
  final ResultCallback2 owner;

  ShowEmptyStateOnCancelRunnable(final ResultCallback2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.setListShown(false);
  }
}
