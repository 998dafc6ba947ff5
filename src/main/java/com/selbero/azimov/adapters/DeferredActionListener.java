/*
 * Receives an AttendeeSync result for a QuestionViewHolder and, if the holder has not yet handled
 * this key and name pair, applies the result to it on the main thread; failure and cancel do
 * nothing.
 */
package com.selbero.azimov.adapters;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class DeferredActionListener implements AttendeeSync.ResultCallback {
    final String key;
    final String name;
    final QuestionViewHolder owner;

    DeferredActionListener(QuestionViewHolder questionViewHolder, String str, String str2) {
        this.owner = questionViewHolder;
        this.key = str;
        this.name = str2;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(boolean success) {
        if (!this.owner.isHandled(this.key, this.name)) {
            String key = this.key;
            String name = this.name;
            // Posting to the main thread keeps the view updates in applyResult there.
            AppUtil.runOnMainThread(() -> this.owner.applyResult(key, name));
        }
    }
}
