package com.selbero.azimov.services;

/**
 * The periodic retry of the social feed: sends what waits to be sent and fetches what is new, and
 * schedules the next retry
 */
class LikeSyncTask implements Runnable {

    final SocialMessageManager owner;

    LikeSyncTask(SocialMessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshAll();
    }
}
