/*
 * Reacts to an AttendeeSync result by refreshing the form's list, whatever the boolean result is;
 * failure and cancel do nothing.
 */
package com.selbero.azimov.view;

import com.selbero.azimov.services.AttendeeSync;

class ListRefreshCallback implements AttendeeSync.ResultCallback {
    final FeedbackFormView host;

    ListRefreshCallback(FeedbackFormView host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean p1) {
        // Called straight on the thread that delivers the result, with no hop to the main thread,
        // unlike ContentRefreshCallback.
        this.host.refreshList();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
    }
}
