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
        // At 100 or more, hides the custom view and sets back the three flags that SyncProgressView's
        // constructor cleared.
        if (progress >= 100) {
            this.owner.dialog.setDisplayShowCustomEnabled(false);
            this.owner.dialog.setDisplayShowHomeEnabled(true);
            this.owner.dialog.setDisplayShowTitleEnabled(true);
            this.owner.dialog.setDisplayHomeAsUpEnabled(true);
        }
    }

}
