/*
 * Runnable that applies the presenter's tab mode and then makes the tab layout visible, so the
 * tabs appear already configured.
 */
package com.selbero.azimov.analytics;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

class TabLayoutShower implements Runnable {
    final DayTabsPresenter owner;
    final TabLayout layout;

    TabLayoutShower(DayTabsPresenter dayTabsPresenter, TabLayout layout) {
        this.owner = dayTabsPresenter;
        this.layout = layout;
    }

    @Override
    public void run() {

        owner.configureTabMode();
        layout.setVisibility(View.VISIBLE);

    }

}
