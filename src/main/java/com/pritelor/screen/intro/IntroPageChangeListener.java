package com.pritelor.screen.intro;

import androidx.viewpager.widget.ViewPager;

/**
 * When page is selected update the dot indicator and other stuff
 */
class IntroPageChangeListener extends ViewPager.j_2 {

    final IntroPagerFragment host;

    IntroPageChangeListener(IntroPagerFragment host) {
        this.host = host;
    }

    /**
     * Each reported position goes to selectPage, which updates the presenter before the indicator
     * and actions.
     */
    @Override
    public void b(int position) {
        super.b(position);

        //select the new page
        host.selectPage(position);
    }
}
