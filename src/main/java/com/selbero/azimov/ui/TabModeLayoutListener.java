package com.selbero.azimov.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Once the day tabs are laid out, switches the schedule's tab layout from scrollable to fixed
 * when all its tabs fit in its width.
 */
class TabModeLayoutListener implements View.OnLayoutChangeListener {
    final SchedulePagerFragment owner;

    TabModeLayoutListener(SchedulePagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        TabLayout tabs = owner.tabLayout;
        View strip = tabs == null ? null : tabs.getChildAt(0);
        if (strip != null && strip.getWidth() < tabs.getWidth()) {
            tabs.setTabMode(TabLayout.MODE_FIXED);
        }
    }
}
