package com.selbero.azimov.ui;

class ConditionalReloadTask implements Runnable {

    final ShowInterstitialTask owner;

    ConditionalReloadTask(ShowInterstitialTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Shows the interstitial only while the fragment is visible and only if none has been
        // shown yet.
        if (owner.fragment.isVisibleToUser() && !owner.fragment.isInterstitialShown()) {
            owner.fragment.showInterstitial();
        }
    }

}
