/*
 * Posts one FavoriteEvent that carries the changed entries and the FavoriteSyncRunnable that
 * produced them. An empty list posts nothing, so listeners hear only of syncs that changed
 * something.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.FavoriteEvent;

import java.util.List;

/**
 * Tells the screens, on the main thread, which favourites a sync changed
 */
class FavoriteDispatchRunnable implements Runnable {

    final FavoriteSyncRunnable owner;
    final List<FavoriteEvent.FavoriteEntry> favorites;

    FavoriteDispatchRunnable(FavoriteSyncRunnable owner, List<FavoriteEvent.FavoriteEntry> favorites) {
        this.owner = owner;
        this.favorites = favorites;
    }

    @Override
    public void run() {
        if (!favorites.isEmpty()) {
            EventBus.post(new FavoriteEvent(favorites, owner));
        }
    }
}
