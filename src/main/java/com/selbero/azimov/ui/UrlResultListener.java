/*
 * Status callback for a map fragment's URL request; a non-null message is handed to an
 * ExpectedIdRunnable run on the main thread, whatever the success flag.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.util.AppUtil;

class UrlResultListener implements StatusListener {
    final AbstractMapFragment owner;
    final String url;

    UrlResultListener(AbstractMapFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void onStatus(boolean success, String message, boolean enabled) {
        // A null message does nothing.
        if (message != null) {
            AppUtil.runOnMainThread(new ExpectedIdRunnable(this, message));
        }

    }
}
