/*
 * Click listener for the in-page negative button set up by IntroFragment.bindIntro. It looks up
 * the fragment's presenter at click time and calls its onNegativeClick.
 */
package com.pritelor.screen.intro;

import android.view.View;

/**
 * Click listener for the negative action button
 */
class IntroNegativeClickListener implements View.OnClickListener {

    final IntroFragment fragment;

    IntroNegativeClickListener(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntroFragmentPresenter presenter = (IntroFragmentPresenter) fragment.getPresenter();
        presenter.onNegativeClick();
    }
}
