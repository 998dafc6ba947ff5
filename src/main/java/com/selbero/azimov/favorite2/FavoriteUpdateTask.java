/*
 * Runnable that passes the final favorited flag to the listener held by its
 * FavoriteResultCallback.
 */
package com.selbero.azimov.favorite2;

/**
 * Favorite update task
 */
class FavoriteUpdateTask implements Runnable {
    FavoriteUpdateTask(FavoriteResultCallback owner, boolean favorited) {
        this.outer = owner;
        this.favorited = favorited;
    }

    final FavoriteResultCallback outer;
    final boolean favorited;

    @Override
    public void run() {
        // Not null here, because FavoriteResultCallback creates this task only when request is
        // non-null.
        outer.request.onFavoriteChanged(favorited);
    }
}
