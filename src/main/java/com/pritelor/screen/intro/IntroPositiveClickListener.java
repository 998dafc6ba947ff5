/*
 * Click listener for an intro page's positive button. At click time it takes the Intro held by the
 * fragment's presenter and passes it, together with the fragment, to the presenter's
 * onPositiveClick.
 */
package com.pritelor.screen.intro;

import android.view.View;

import com.selbero.azimov.model.Intro;

/**
 * Class that is used when user clicks positive button
 */
class IntroPositiveClickListener implements View.OnClickListener {

    final IntroFragment fragment;

    IntroPositiveClickListener(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntroFragmentPresenter presenter = (IntroFragmentPresenter) fragment.getPresenter();
        Intro introPage = presenter.getIntro();
        presenter.onPositiveClick(fragment, introPage);
    }
}
