/*
 * Posts each login result to the main thread inside a LoginResultRunnable, carrying the presenter
 * to notify and the progress dialog to dismiss.
 */
package com.pritelor.screen.intro;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class LoginResultCallback implements BooleanListener {
    final IntroFragmentPresenter presenter;
    final androidx.fragment.app.DialogFragment fragment;

    LoginResultCallback(IntroFragmentPresenter presenter, androidx.fragment.app.DialogFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean success) {
        AppUtil.runOnMainThread(new LoginResultRunnable(this, success));
    }
}
