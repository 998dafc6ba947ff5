package com.selbero.azimov.ui;

import e.f.a.b_2;

public final class ContentRefreshFunction implements b_2 {
    public static final ContentRefreshFunction INSTANCE = new ContentRefreshFunction();

    private ContentRefreshFunction() {
    }

    @Override
    public final Object a(Object o) {
        // The argument must be a DetailPage; it is passed on and returned unchanged.
        DetailPage detailPageFragment = (DetailPage) o;
        return detailPageFragment;
    }
}
