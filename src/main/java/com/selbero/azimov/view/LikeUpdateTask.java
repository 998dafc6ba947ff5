/*
 * Runnable that asks the shared SocialMessageManager to schedule another retry, unless its thread
 * was interrupted first.
 */
package com.selbero.azimov.view;

import com.selbero.azimov.services.SocialMessageManager;

class LikeUpdateTask implements Runnable {

    final LikeView view;

    LikeUpdateTask(LikeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Make sure we're still ok to retry
        if(Thread.interrupted()) {
            return;
        }

        SocialMessageManager manager = SocialMessageManager.getInstance();
        manager.scheduleRetry();
    }
}
