/*
 * Main-thread task for a failed attendee sync that calls setListShown(false) on the fragment.
 */
package com.selbero.azimov.ui;

class ShowEmptyStateRunnable implements Runnable {
  final ResultCallback2 owner;

  ShowEmptyStateRunnable(final ResultCallback2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.setListShown(false);
  }
}
