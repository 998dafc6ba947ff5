/*
 * Wraps a single FavoriteSync call so it can be handed to an executor. run passes the stored
 * callback straight to sync and does nothing else.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Runs a favourites sync off the main thread
 */
class FavoriteSyncStarter implements Runnable {

    final FavoriteSync favoriteSync;
    final BooleanListener callback;

    FavoriteSyncStarter(FavoriteSync favoriteSync, BooleanListener callback) {
        this.favoriteSync = favoriteSync;
        this.callback = callback;
    }

    @Override
    public void run() {
        favoriteSync.sync(callback);
    }
}
