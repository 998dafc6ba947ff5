/*
 * Dismisses the progress dialog when a string result arrives, then posts a PostEventRunnable built
 * from this handler to the main thread on success, or shows the generic error toast otherwise.
 */
package com.selbero.azimov.ui;

import android.app.ProgressDialog;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;

/**
 * Dismiss the progress dialog and handle the result
 * 
 */
class DialogResultHandler implements StringResultListener {

    final ProgressOnClickListener clickListener;

    final ProgressDialog dialog;


    DialogResultHandler(ProgressOnClickListener clickListener, ProgressDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }


    @Override
    public void onResult(Boolean success, String result) {
        this.dialog.dismiss();

        // A null success counts as failure, so only Boolean.TRUE posts the event.
        if ((success != null) && success) {
            AppUtil.runOnMainThread(new PostEventRunnable(this));
        } else {
            FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show();
        }
    }
}
