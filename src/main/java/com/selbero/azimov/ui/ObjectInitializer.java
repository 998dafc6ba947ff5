/*
 * Kotlin function object whose invoke casts its argument to WebViewPage and returns it unchanged.
 */
package com.selbero.azimov.ui;

import kotlin.jvm.functions.Function1;

public final class ObjectInitializer implements Function1 {

    public static final ObjectInitializer INSTANCE = new ObjectInitializer();

    private ObjectInitializer() {
    }

    @Override
    public final Object invoke(Object receiver) {
        // Any other receiver type throws ClassCastException.
        WebViewPage page = (WebViewPage) receiver;
        return page;
    }
}
