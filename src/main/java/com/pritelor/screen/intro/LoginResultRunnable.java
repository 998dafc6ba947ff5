/*
 * Handles a login result on the main thread. It closes the progress dialog if it is still added,
 * then calls onLoginSuccess for true, shows a generic error toast for false and does nothing more
 * for null.
 */
package com.pritelor.screen.intro;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class LoginResultRunnable implements Runnable{
    final LoginResultCallback owner;
    final Boolean success;

    LoginResultRunnable(
            LoginResultCallback owner,
            Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    public void run() {

        //need to dismiss the progress dialog
        androidx.fragment.app.Fragment fragment = owner.fragment;
        if (fragment != null && fragment.isAdded()) {
            // dismissAllowingStateLoss still works after the activity has saved its state, where a
            // plain dismiss would throw.
            owner.fragment.dismissAllowingStateLoss();
        }

        //result can be null
        if (success != null) {
            if (success) {
                //login success
                owner.presenter.onLoginSuccess();
            } else {
                //login failure, let user know
                FeedbackFactory.createToast().setMessageRes(StringRes.generic_error_msg).show();
            }
        }

    }
}
