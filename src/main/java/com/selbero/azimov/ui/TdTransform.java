/*
 * A stateless singleton function that logs an interstitial impression through InterstitialFragment
 * and returns the same event, so it can sit in a mapping chain.
 */
package com.selbero.azimov.ui;

import kotlin.jvm.functions.Function1;

public final class TdTransform implements Function1 {
    public static final TdTransform INSTANCE = new TdTransform();

    private TdTransform() {
    }

    @Override
    public final Object invoke(Object obj) {
        InterstitialImpressionEvent interstitialImpressionEvent = (InterstitialImpressionEvent) obj;
        InterstitialFragment.logImpression(interstitialImpressionEvent);
        return interstitialImpressionEvent;
    }
}
