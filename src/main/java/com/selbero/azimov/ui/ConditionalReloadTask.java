package com.selbero.azimov.ui;

class ConditionalReloadTask implements Runnable {

    final ShowInterstitialTask owner;

    ConditionalReloadTask(ShowInterstitialTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Opens the event only while the interstitial is still visible, so a skip that already
        // opened it is not repeated.
        if (owner.fragment.isVisible()) {
            owner.fragment.openEventDetail();
        }
    }

}
