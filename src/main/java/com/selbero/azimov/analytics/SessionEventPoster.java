/*
 * Runnable that reports a screen view to the product analytics. It names the screen by the Nav
 * session's resolved name as read when run() executes, not when the poster is built.
 */
package com.selbero.azimov.analytics;

import app.core.analytics.events.ScreenEvent;
import app.appinfo.Product;

import com.selbero.azimov.favorite2.Nav;

class SessionEventPoster implements Runnable {
    
    final DualPanelController owner;
    final Nav session;

    SessionEventPoster(DualPanelController owner, Nav session) {
        this.owner = owner;
        this.session = session;
    }
            
    @Override
    public void run() {
        String resolvedName = session.getResolvedName();
        Product.getInstance().getAnalytics().track(new ScreenEvent(resolvedName));
    }
    
}
