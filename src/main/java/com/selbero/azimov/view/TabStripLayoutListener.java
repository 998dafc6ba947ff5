/*
 * One-shot layout listener for the tab strip. After the strip's first layout, it takes the pager's
 * current page as the selected tab and scrolls the strip to that tab.
 */
package com.selbero.azimov.view;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip strip;

    TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {

        // Removed first so that later layouts do not scroll again; the annotation covers this
        // method's newer API level.
        this.strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if(this.strip.viewPager != null) {
            this.strip.selectedPosition = this.strip.viewPager.getCurrentItem();
        }
        // Without a pager, the existing selectedPosition is used, with no scroll offset.
        this.strip.scrollToTab(this.strip.selectedPosition, 0);
    }
}
