/*
 * Shows a success toast for true and a failure toast for false; a null result shows nothing.
 * SendDialogClickListener creates it and hands it to the social helper's login check.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class ShareResultCallback implements BooleanListener {
    final SendDialogClickListener host;

    ShareResultCallback(SendDialogClickListener host) {
        this.host = host;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null) {
            if (result) {
                FeedbackFactory.createToast().setMessageRes(StringRes.share_my_sched_post_success).show();
            } else {
                FeedbackFactory.createToast().setMessageRes(StringRes.share_my_sched_post_fail).show();
            }
        }
    }
}
