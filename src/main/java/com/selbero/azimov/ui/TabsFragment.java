package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.adapters.TabsPagerAdapter;
import com.selbero.azimov.analytics.TabsConfigParser;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.TabStyler;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * Generic Tabs Screen
 *
 */
public class TabsFragment extends BaseNavFragment implements ViewPager.OnPageChangeListener {

    /**
     * The pager adapter, pager and tab strip are created in onViewCreated. tabsHelper is created
     * earlier, in onCreate.
     */
    private TabsPagerAdapter pagerAdapter;
    private TabsConfigParser tabsHelper;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater
            ,				ViewGroup container
            ,				Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_generic_tabs
                , 										  container
                , 										  false);
    }

    // page selected
    @Override
    public void onPageSelected(int position) {

        // track the page view
        Nav nav = this.pagerAdapter.getNav(position);
        // getNav can return null for a position, and then nothing is tracked.
        if (nav != null) {
            // Tracking runs on the IO executor so page changes do not wait on analytics.
            TaskExecutor.getIo().execute(new PostEventRunnable2(this, nav));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // helper
        this.tabsHelper = new TabsConfigParser(getNavigation());
    }

    @Override
    public boolean isEnabled2() {

        // base this option on the active item
        Fragment f = this.pagerAdapter.getCurrentFragment();
        // The decision goes to the current child only if it is a ScreenHost2; otherwise this
        // screen's own setting is used.
        if (f != null && f instanceof ScreenHost2) {
            return ((ScreenHost2) f).isEnabled2();
        }

        // default
        return super.isEnabled2();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // basic stuff
        this.viewPager	= (ViewPager) v.findViewById(IdResources.vp_fragment_viewpager);
        this.tabStrip	= (PagerSlidingTabStrip) v.findViewById(IdResources.pts_fragment_tab_strip);

        // build the view pager
        this.pagerAdapter	= new TabsPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Registers this fragment as the page listener so that onPageSelected receives page selections.
        viewPager.addOnPageChangeListener(this);

        // build the tab strip
        this.tabStrip.setViewPager(this.viewPager);
        this.tabStrip.setShouldExpand(true);
        TabStyler.applyStyle(tabStrip);

        // now apply the settings using the helper
        this.tabsHelper.populateTabs(this.pagerAdapter, this.viewPager, this.tabStrip);
    }

    @Override
    public void setAction(SyncRole action) {
        super.setAction(action);

        // pass the action on to the child screens
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ScreenHost2) {
                    ((ScreenHost2)fragment).setAction(action);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int v) {
        // not used
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // not used
    }

}
