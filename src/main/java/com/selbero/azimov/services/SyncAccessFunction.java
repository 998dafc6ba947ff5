/*
 * Kotlin Function1 singleton whose invoke casts its argument to EbLoginParams, throwing
 * ClassCastException for any other type, and returns it. SyncLoginRequest.updateSession passes
 * INSTANCE to the analytics store's track call.
 */
package com.selbero.azimov.services;

import kotlin.jvm.functions.Function1;

/**
 * Passes the login params through unchanged.
 */
public final class SyncAccessFunction implements Function1 {

    /**
     * Singleton.
     */
    public static final SyncAccessFunction INSTANCE = new SyncAccessFunction();

    private SyncAccessFunction() {
    }

    @Override
    public final Object invoke(Object o) {
        EbLoginParams it = (EbLoginParams) o;
        return it;
    }
}
