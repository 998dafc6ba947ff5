/*
 * Singleton Kotlin function that returns its argument cast to FavoriteChange; an argument of any
 * other type throws ClassCastException.
 */
package com.selbero.azimov.favorite2;

public final class IdentityFunction implements kotlin.jvm.functions.Function1 {

    public static final IdentityFunction INSTANCE = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public final Object invoke(final Object o) {
        return (FavoriteChange) o;
    }

}
