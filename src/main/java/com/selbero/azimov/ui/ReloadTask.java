/*
 * Refresh callback that calls registerForEvent on the fragment behind the click listener.
 */
package com.selbero.azimov.ui;

class ReloadTask implements Runnable {

    final ReloadClickListener owner;

    ReloadTask(final ReloadClickListener reloadClickListener) {
        this.owner = reloadClickListener;
    }

    @Override
    public void run() {
        owner.owner.registerForEvent();
    }

}
