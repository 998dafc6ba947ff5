/*
 * Singleton Kotlin Function1 that casts its argument to DetailPage and returns that same object,
 * throwing ClassCastException for any other non-null type.
 */
package com.selbero.azimov.ui;

import kotlin.jvm.functions.Function1;

public final class ContentRefreshFunction implements Function1 {
    public static final ContentRefreshFunction INSTANCE = new ContentRefreshFunction();

    private ContentRefreshFunction() {
    }

    @Override
    public final Object invoke(Object o) {
        DetailPage detailPageFragment = (DetailPage) o;
        return detailPageFragment;
    }
}
