package com.selbero.azimov.ui;

import e.f.a.b_2;

/**
 * Stateless, so the single shared INSTANCE is used everywhere.
 */
public final class TagSearchFunction implements b_2 {
    public static final TagSearchFunction INSTANCE = new TagSearchFunction();

    private TagSearchFunction() {
    }

    @Override
    public final Object a(Object obj) {
        // The argument is cast, so anything but an InterstitialClickEvent throws
        // ClassCastException. The same event object is returned.
        InterstitialClickEvent interstitialClickEvent = (InterstitialClickEvent) obj;
        return interstitialClickEvent;
    }
}
