package com.selbero.azimov.ui;

// select the stored page on the pager
class PagerSwitchRunnable implements Runnable {

    final CategoryListFragment pagerOwner;

    PagerSwitchRunnable(CategoryListFragment pagerOwner) {

        this.pagerOwner = pagerOwner;
    }

    @Override
    public void run() {
        // The index is read when this runs, not when it is posted, so later changes still apply.
        pagerOwner.tabStrip.setCurrentItem(pagerOwner.selectedTabIndex);
    }
}
