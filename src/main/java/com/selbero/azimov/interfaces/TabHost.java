/*
 * Gives tab fragments access to the view pager, tab strip, tab layout, title view, loader manager
 * and activity. Tab fragments can also refresh the tabs and check whether swiping is enabled.
 */
package com.selbero.azimov.interfaces;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbero.azimov.view.FilterTabStrip;

/**
 * Host of fragments that are attached as tabs.
 */
public interface TabHost {
    public androidx.loader.app.LoaderManager getTabLoaderManager();

    public ViewPager getViewPager();

    public Activity getActivity();

    public void refreshTabs();
    
    public boolean isSwipeEnabled();
    
    public FilterTabStrip getTabStrip();

    TabLayout getTabLayout();

    TextView getTitleView();
}
