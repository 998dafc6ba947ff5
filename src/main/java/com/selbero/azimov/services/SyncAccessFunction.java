package com.selbero.azimov.services;

import e.f.a.b_2;

/**
 * Passes the login params through unchanged.
 */
public final class SyncAccessFunction implements b_2 {

    /**
     * Singleton.
     */
    public static final SyncAccessFunction INSTANCE = new SyncAccessFunction();

    private SyncAccessFunction() {
    }

    @Override
    public final Object a(Object o) {
        // Anything other than an EbLoginParams throws ClassCastException; the value is returned as
        // is.
        EbLoginParams it = (EbLoginParams) o;
        return it;
    }
}
