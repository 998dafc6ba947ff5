/*
 * Calls markStreamRead on the live-stream fragment, on whichever thread runs this Runnable.
 */
package com.selbero.azimov.ui;

class RefreshRunnable2 implements Runnable {
    final SessionLiveStreamFragment screen;

    RefreshRunnable2(SessionLiveStreamFragment screen) {

        this.screen = screen;
    }

    @Override
    public void run() {
        screen.markStreamRead();
    }
}
