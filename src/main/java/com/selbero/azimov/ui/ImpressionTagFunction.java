package com.selbero.azimov.ui;

import e.f.a.b_2;

/**
 * Stateless, so the single shared INSTANCE is used everywhere.
 */
public final class ImpressionTagFunction implements b_2 {
    public static final ImpressionTagFunction INSTANCE = new ImpressionTagFunction();

    private ImpressionTagFunction() {
    }

    @Override
    public final Object a(Object obj) {
        // The argument is cast, so anything but an InterstitialImpressionEvent throws
        // ClassCastException. The same event object is returned.
        InterstitialImpressionEvent impressionEvent = (InterstitialImpressionEvent) obj;
        return impressionEvent;
    }
}
