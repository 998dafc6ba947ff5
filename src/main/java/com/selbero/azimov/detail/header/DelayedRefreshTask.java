package com.selbero.azimov.detail.header;

class DelayedRefreshTask implements Runnable {
    final ReloadCallback callback;

    DelayedRefreshTask(ReloadCallback reloadCallback) {
        this.callback = reloadCallback;
    }

    @Override
    public void run() {
        // Runs on the main thread, posted by ReloadCallback, and refreshes the header picture.
        callback.listener.owner.refreshPicture();
    }
}
