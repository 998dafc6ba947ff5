/*
 * Click handler shared by the bottom-bar skip text and arrow. It asks IntroPagerPresenter to track
 * the current page's skip and move to the next page.
 */
package com.pritelor.screen.intro;

import android.view.View;

/**
 * Skip click listener
 */
class SkipClickListener implements View.OnClickListener {

    final IntroPagerFragment fragment;

    SkipClickListener(IntroPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntroPagerPresenter presenter = (IntroPagerPresenter) fragment.getPresenter();
        presenter.skipCurrent();
    }
}
