/*
 * A stateless one-argument Kotlin function, shared as INSTANCE, that casts its argument to
 * InterstitialClickEvent and returns it unchanged; an argument of any other type throws
 * ClassCastException.
 */
package com.selbero.azimov.ui;

import kotlin.jvm.functions.Function1;

public final class TagSearchFunction implements Function1 {
    public static final TagSearchFunction INSTANCE = new TagSearchFunction();

    private TagSearchFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        InterstitialClickEvent interstitialClickEvent = (InterstitialClickEvent) obj;
        return interstitialClickEvent;
    }
}
