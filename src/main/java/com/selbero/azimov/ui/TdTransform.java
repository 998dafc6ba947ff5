package com.selbero.azimov.ui;

import e.f.a.b_2;

public final class TdTransform implements b_2 {
    public static final TdTransform INSTANCE = new TdTransform();

    private TdTransform() {
    }

    /**
     * The argument must be an InterstitialImpressionEvent. It is logged, then returned unchanged.
     */
    @Override
    public final Object a(Object obj) {
        InterstitialImpressionEvent interstitialImpressionEvent = (InterstitialImpressionEvent) obj;
        InterstitialFragment.logImpression(interstitialImpressionEvent);
        return interstitialImpressionEvent;
    }
}
