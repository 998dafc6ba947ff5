package com.selbero.azimov.ui;

import e.f.a.b_2;

public final class ObjectInitializer implements b_2 {

    public static final ObjectInitializer INSTANCE = new ObjectInitializer();

    private ObjectInitializer() {
    }

    @Override
    public final Object a(Object receiver) {
        WebViewPage page = (WebViewPage) receiver;
        return page;
    }
}
