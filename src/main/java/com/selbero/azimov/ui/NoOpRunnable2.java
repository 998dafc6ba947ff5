/*
 * Runnable whose run does nothing; it only holds its ConnectionCallback owner.
 */
package com.selbero.azimov.ui;

class NoOpRunnable2 implements Runnable {
    final ConnectionCallback owner;

    NoOpRunnable2(ConnectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
