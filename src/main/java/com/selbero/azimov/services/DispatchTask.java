package com.selbero.azimov.services;

import java.util.List;

class DispatchTask implements Runnable {
    final FavoriteSyncRunnable owner;
    final List list;

    DispatchTask(FavoriteSyncRunnable favoriteSyncRunnable,
                 List list) {
        owner = favoriteSyncRunnable;
        this.list = list;
    }

    @Override
    public void run() {
        // Hands the list to dispatchSyncResults on the favorite sync, on whatever thread runs this
        // task.
        owner.theProxy.favoriteSync.dispatchSyncResults(list);
    }
}
