package com.pritelor.screen.intro;

import androidx.viewpager.widget.ViewPager;

/**
 * When page is selected update the dot indicator and other stuff
 */
class IntroPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final IntroPagerFragment host;

    IntroPageChangeListener(IntroPagerFragment host) {
        this.host = host;
    }

    /**
     * Each reported position goes to selectPage, which updates the presenter before the indicator
     * and actions.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        //select the new page
        host.selectPage(position);
    }
}
