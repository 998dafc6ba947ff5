/*
 * Shows a toast after sharing: true gives the success message, false the failure message, and null
 * shows nothing.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;

final class ShareResultCallback implements BooleanListener {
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
