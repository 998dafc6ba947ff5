/*
 * AttendeeSync callback that completes the handler on any result, true or false; failure and
 * cancel do nothing, so the handler stays incomplete in those cases.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.task.CompletionHandler;

class PendingActionCallback implements AttendeeSync.ResultCallback {
    final ActivityPresenter parent;
    final CompletionHandler completion;

    PendingActionCallback(ActivityPresenter parent, CompletionHandler completion) {
        this.parent = parent;
        this.completion = completion;
    }

    @Override
    public void onResult(boolean result) {
        completion.complete();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
    }
}
