/*
 * Decides from a session's available spot count whether to reopen the conflict dialog. A positive
 * count shows the events dialog for the stored ids on the main thread. Zero or a negative count
 * reports that the session is full.
 */
package com.selbero.azimov.favorite;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.AuthRequest;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;

/**
 * Handle a session count request
 *
 */
class SessionCountCallback implements AuthRequest.AuthCallback {

    final ScheduleAction action;
    /**
     * These are the conflicting event ids, kept so that ScheduleRetryTask can show them.
     */
    final long[] ids;

    SessionCountCallback(ScheduleAction action, long[] events) {
        this.action = action;
        this.ids = events;

    }

    @Override
    public void onResult(Integer spotCount) {
        // Null is checked first because unboxing it in the spotCount > 0 comparison would throw a
        // NullPointerException.
        if (spotCount == null) {
            FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show();
        } else if (spotCount > 0) {
            // run on main thread
            AppUtil.runOnMainThread(new ScheduleRetryTask(this));
        } else {
            // no spaces left
            FeedbackFactory.createToast().setText("Sorry, this session is now full").show();
        }
    }

}
