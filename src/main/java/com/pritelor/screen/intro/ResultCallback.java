package com.pritelor.screen.intro;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class ResultCallback implements BooleanListener {
    final IntroFragmentPresenter presenter;
    final b.k.a.d_2 fragment;

    ResultCallback(IntroFragmentPresenter presenter, b.k.a.d_2 fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean success) {
        // Posts to the main thread; unlike LoginResultCallback, a failure produces no message.
        AppUtil.runOnMainThread(new ResultRunnable(this, success));
    }
}
