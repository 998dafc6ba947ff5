/*
 * Repeating main-thread task that reloads one gallery thumbnail per run, cycling the index through
 * the slots and rescheduling itself every 3000 ms while the gallery is running.
 */
package com.selbero.azimov.view;

class GalleryAdvanceTask implements Runnable {
    final ThumbnailGalleryView owner;

    GalleryAdvanceTask(ThumbnailGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.thumbsProvider != null && owner.thumbs != null) {

            owner.loadThumb(owner.index);

            owner.index++;
            // With three slots the index goes 0, 1, 2, then back to 0.
            if (owner.index >= owner.thumbs.size()) {
                owner.index = 0;
            }
        }

        // Restart the task
        owner.handler.removeCallbacks(owner.advanceTask);
        // Without isRunning, the task stops after this run instead of posting itself again.
        if (owner.isRunning) {
            owner.handler.postDelayed(owner.advanceTask, 3000);
        }
    }
}
