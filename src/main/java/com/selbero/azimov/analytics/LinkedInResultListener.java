/*
 * Turns the login dialog's answer into the result callback. A non-empty token goes to
 * TokenSaveTask on a new thread, which later reports true; an empty token or an error reports
 * false, and a cancel reports null.
 */
package com.selbero.azimov.analytics;

import android.text.TextUtils;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.view.LinkedInDialog;

class LinkedInResultListener implements LinkedInDialog.Listener {
    final LinkedInAuthDialogTask owner;

    LinkedInResultListener(LinkedInAuthDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCodeReceived(String code, String token) {
        if (!TextUtils.isEmpty(token)) {
            new Thread(new TokenSaveTask(this, token)).start();
        } else {
            owner.resultCallback.onResult(false);
        }
    }

    @Override
    public void onError(String error) {
        // Only an exact timestamp_refused error shows the device-time toast.
        if (null != error && error.equals("timestamp_refused")) {
            FeedbackFactory.createToast().setMessageRes(StringRes.dialog_linkedin_check_device_time).show();
        }

        owner.resultCallback.onResult(false);
    }

    @Override
    public void onCancel() {
        owner.resultCallback.onResult(null);
    }
}
