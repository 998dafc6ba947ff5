/*
 * Shows the message from a share-tracking result as a toast.
 */
package com.selbero.azimov.analytics;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class ToastResultListener implements

        ResultListener<String> {

    final ShareTargetListener owner;

    ToastResultListener(ShareTargetListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Boolean success, final String message) {
        // A null success flag or an empty message shows nothing; a false flag that comes with a
        // message still shows it.
        if (success == null || TextUtils.isEmpty(message)) {
            return;
        }

        FeedbackFactory.createToast().setText(message).show();
    }
}
