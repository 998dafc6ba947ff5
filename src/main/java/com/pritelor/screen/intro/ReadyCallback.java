package com.pritelor.screen.intro;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Callback that reports login success to the presenter when the result is true
 */
class ReadyCallback implements BooleanListener {
    final IntroFragmentPresenter presenter;

    ReadyCallback(IntroFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Boolean aBoolean) {
        // No thread hop and no dialog to dismiss; onLoginSuccess runs on whichever thread delivers
        // the result.
        if (aBoolean != null && aBoolean) {
            presenter.onLoginSuccess();
        }
    }
}
