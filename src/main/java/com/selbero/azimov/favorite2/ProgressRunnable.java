package com.selbero.azimov.favorite2;

/**
 * Posted to the main thread to update the sync progress bar.
 */
class ProgressRunnable implements Runnable {

    final SyncProgressView owner;
    final int progress;

    ProgressRunnable(final SyncProgressView owner, final int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.owner.progressBar.setProgress(progress);
        // At 100 or more, flips e off and sets back the f, g and d flags that SyncProgressView's
        // constructor cleared.
        if (progress >= 100) {
            this.owner.dialog.e(false);
            this.owner.dialog.f(true);
            this.owner.dialog.g(true);
            this.owner.dialog.d(true);
        }
    }

}
