package com.selbero.azimov.ui;

import kotlin.jvm.functions.Function1;

/**
 * Stateless, so the single shared INSTANCE is used everywhere.
 */
public final class ImpressionTagFunction implements Function1 {
    public static final ImpressionTagFunction INSTANCE = new ImpressionTagFunction();

    private ImpressionTagFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast, so anything but an InterstitialImpressionEvent throws
        // ClassCastException. The same event object is returned.
        InterstitialImpressionEvent impressionEvent = (InterstitialImpressionEvent) obj;
        return impressionEvent;
    }
}
