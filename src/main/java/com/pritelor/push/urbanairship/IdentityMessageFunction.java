/*
 * Kotlin Function1 singleton that casts its argument to RichPushArrivedEvent and returns it
 * unchanged; any other argument type throws ClassCastException.
 */
package com.pritelor.push.urbanairship;

import app.push.event.RichPushArrivedEvent;

public final class IdentityMessageFunction implements kotlin.jvm.functions.Function1 {
    public static final IdentityMessageFunction INSTANCE = new IdentityMessageFunction();

    private IdentityMessageFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        RichPushArrivedEvent arrivedEvent = (RichPushArrivedEvent) obj;
        return arrivedEvent;
    }

}
