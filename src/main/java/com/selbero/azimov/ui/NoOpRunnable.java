/*
 * Runnable that keeps a ResultsListener and does nothing when run.
 */
package com.selbero.azimov.ui;

class NoOpRunnable implements Runnable {
    final ResultsListener host;

    NoOpRunnable(ResultsListener host) {
        this.host = host;
    }

    @Override
    public void run() {
    }
}
