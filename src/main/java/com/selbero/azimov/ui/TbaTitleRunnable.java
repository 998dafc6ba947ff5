/*
 * Deferred task that calls reloadAll on the radar fragment behind JsonArrayCallback once the
 * filter has been replaced.
 */
package com.selbero.azimov.ui;

class TbaTitleRunnable implements Runnable {
  final JsonArrayCallback owner;

  TbaTitleRunnable(final JsonArrayCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.reloadAll();
  }
}
