/*
 * Restarts the loader of the PollEventsCallback's owner when run.
 */
package com.selbero.azimov.ui;

class ReloadRunnable3 implements Runnable {
    ReloadRunnable3(PollEventsCallback host) {
        this.host = host;
    }

    final PollEventsCallback host;

    @Override
    public void run() {
        host.owner.startLoader();
    }
}
