package com.selbero.azimov;

import java.util.TimerTask;

/**
 * Ends the interstitial once its time is up.
 */
class InterstitialTimerTask extends TimerTask {

    final Loader loader;

    InterstitialTimerTask(Loader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onInterstitialFinished();
    }
}
