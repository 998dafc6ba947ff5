package com.selbero.azimov.detail.header;

/**
 * Runs a favourites section's reload off the main thread.
 */
class ReloadRunnable implements Runnable {
    final FavoriteSection section;

    ReloadRunnable(FavoriteSection section) {
        this.section = section;
    }

    @Override
    public void run() {
        FavoriteSection.reloadFromRunnable(section);
    }
}
