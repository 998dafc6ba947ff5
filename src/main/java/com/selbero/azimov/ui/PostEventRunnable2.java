/*
 * Tracks a screen view named by the Nav's resolved name. TabsFragment runs it on the IO executor
 * when a tab page is selected, which keeps tracking off the main thread.
 */
package com.selbero.azimov.ui;

import app.core.analytics.events.ScreenViewEvent;
import app.appinfo.Product;

import com.selbero.azimov.favorite2.Nav;

class PostEventRunnable2 implements Runnable {

    final TabsFragment outer;

    final Nav event;


    PostEventRunnable2(TabsFragment outer, Nav event) {
        super();
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void run() {
        Product.getInstance().getAnalytics().track(new ScreenViewEvent(this.event.getResolvedName()));
    }
}
