/*
 * Kotlin Function1 singleton that casts its argument to RichPushTappedEvent and returns it
 * unchanged; any other argument type throws ClassCastException.
 */
package com.pritelor.push.urbanairship;

import app.push.event.RichPushTappedEvent;

public final class IdentityConfigFunction implements kotlin.jvm.functions.Function1 {
    public static final IdentityConfigFunction INSTANCE = new IdentityConfigFunction();

    private IdentityConfigFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        RichPushTappedEvent richPushTappedEvent = (RichPushTappedEvent) obj;
        return richPushTappedEvent;
    }

}
