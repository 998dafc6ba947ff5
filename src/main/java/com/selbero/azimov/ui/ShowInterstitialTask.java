/*
 * Runs on the interstitial's executor thread and hands the work to the main thread by posting a
 * ConditionalReloadTask built around this task.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.util.AppUtil;

class ShowInterstitialTask implements Runnable {
    final InterstitialFragment2 fragment;

    ShowInterstitialTask(InterstitialFragment2 interstitialFragment) {
        this.fragment = interstitialFragment;
    }

    @Override
    public void run() {
        AppUtil.runOnMainThread(new ConditionalReloadTask(this));
    }
}
