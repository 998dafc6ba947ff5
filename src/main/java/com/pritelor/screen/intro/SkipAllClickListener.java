/*
 * Click handler for the skip-all link, attached only when skip-all is enabled. It asks
 * IntroPagerPresenter to jump to the last page and record a Skip All event.
 */
package com.pritelor.screen.intro;

import android.view.View;

/**
 * Class handling the skip all button click listener
 */
class SkipAllClickListener implements View.OnClickListener {

    final IntroPagerFragment fragment;

    SkipAllClickListener(IntroPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntroPagerPresenter presenter = (IntroPagerPresenter) fragment.getPresenter();
        presenter.skipAll();
    }
}
