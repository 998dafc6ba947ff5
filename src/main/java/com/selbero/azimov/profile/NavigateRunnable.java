/*
 * Runnable that navigates the tile held by its LoginResultCallback, posted to the main thread.
 */
package com.selbero.azimov.profile;

class NavigateRunnable implements Runnable {
    final LoginResultCallback holder;

    NavigateRunnable(LoginResultCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.tile.navigate();
    }
}
