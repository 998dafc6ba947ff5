/*
 * Handles the share result. The UI is refreshed in every case. Only while the fragment has an
 * activity and the flag is non-null does true enable sharing and false show a non-empty message as
 * a toast.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class ResultCallback implements StringResultListener {
    final ShareMyScheduleFragment host;

    ResultCallback(ShareMyScheduleFragment shareMyScheduleFragment) {
        this.host = shareMyScheduleFragment;
    }

    @Override
    public void onResult(Boolean aBoolean, String result) {
        host.refreshUi();

        //asynch, so it might not be loaded
        if (host.getActivity() != null && aBoolean != null) {

            if (aBoolean) {
                host.onShareEnabled();

            } else if (!TextUtils.isEmpty(result)) {
                FeedbackFactory.createToast().setText(result).show();

            }

        }
    }
}
