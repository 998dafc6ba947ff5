/*
 * Finishes a login attempt. It first dismisses the owner's pending progress dialog. Unless the
 * result came from cache, it then shows a toast on success or posts an alert dialog on the event
 * bus on failure. Last, it reports the result and request code to the owner's listener.
 */
package com.selbero.azimov.services;

import android.os.Bundle;

import app.strings.SemanticStrings;

import com.selbero.azimov.R;
import com.selbero.azimov.dialogs.AlertDialogFragment;
import com.selbero.azimov.events.BarcodeViewerEvent;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class LoginResultRunnable implements Runnable {
    final SyncLoginRequest fragment;
    final String message;
    final boolean success;
    final int requestCode;


    LoginResultRunnable(SyncLoginRequest frag, String msg, boolean success, int requestCode) {
        fragment = frag;
        message = msg;
        this.success = success;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // stop the progress
        if (fragment.pendingSync != null) {
            fragment.pendingSync.dismissAllowingStateLoss();
        }

        // Cached results skip all user feedback, but the listener below is still called.
        if (!fragment.fromCache) {
            // the message
            String text = message;
            // A null message falls back to the generic success string or the failure dialog text.
            if (text == null) {
                if (success) {
                    text = fragment.context.getString(R.string.Login_successful);
                } else {
                    text = SemanticStrings.loginDialogFailureDialogMessage();
                }
            }

            if (success) {
                // show the toast
                FeedbackFactory.createToast()
                        .setText(text)
                        .show();
            } else {
                final AlertDialogFragment.Builder activityBuilder = new AlertDialogFragment.Builder();
                activityBuilder.setMessage2(text);
                activityBuilder.setPositiveRes(R.string.ok);
                Bundle args = activityBuilder.build();

                // This local hides the field only inside this branch, so the listener call after
                // the if block still uses the login request field.
                final AlertDialogFragment fragment = new AlertDialogFragment();
                fragment.setArguments(args);

                EventBus.post(new BarcodeViewerEvent(fragment, "alert"));
            }
        }

        // deliver the events
        fragment.listener.onResult(success, requestCode);
    }
}
