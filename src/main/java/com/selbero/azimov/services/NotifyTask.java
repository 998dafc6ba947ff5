/*
 * Wraps one FavoriteSync.sync call and its listener as a Runnable, so the sync can be handed to an
 * executor and run later.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class NotifyTask implements Runnable {
    final FavoriteSync owner;
    final BooleanListener callback;

    NotifyTask(FavoriteSync favoriteSync, BooleanListener booleanListener) {
        owner = favoriteSync;
        callback = booleanListener;
    }

    @Override
    public void run() {
        owner.sync(callback);
    }
}
