/*
 * Reloads the friends section on the main thread, but only while the section has both a context
 * and an inflated view.
 */
package com.selbero.azimov.detail.header;

class RefreshSectionTask implements Runnable {
    final RefreshCallback callback;
    RefreshSectionTask(RefreshCallback refreshCallback) {
        this.callback = refreshCallback;
    }

    @Override
    public void run() {
        if (this.callback.section.getContext() != null && this.callback.section.view != null) {
            this.callback.section.reload();
        }
    }
}
