/*
 * Same hand-off as LoginResultCallback, but it wraps the result in a ResultRunnable, whose failure
 * path shows no message.
 */
package com.pritelor.screen.intro;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class ResultCallback implements BooleanListener {
    final IntroFragmentPresenter presenter;
    final androidx.fragment.app.DialogFragment fragment;

    ResultCallback(IntroFragmentPresenter presenter, androidx.fragment.app.DialogFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean success) {
        AppUtil.runOnMainThread(new ResultRunnable(this, success));
    }
}
