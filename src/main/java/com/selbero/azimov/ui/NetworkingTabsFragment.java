/*
 * Builds a tabbed networking screen whose pages come from a JSON tab list in the app
 * configuration. getTabs parses that list once and caches it in tabs. The pager adapter, the
 * initial-page lookup in setupPager and the analytics in onPageSelected all index into that same
 * list, so their positions stay aligned. Each tab's type picks the page fragment, and every page
 * receives this fragment's arguments. The sync role set on this screen is pushed down to child
 * pages, and the enabled check defers to the page being shown.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import app.beacon.BeaconComponent;
import app.strings.AppConfig2;

import com.pritelor.core.fragment.aroundme.AroundMeFragment;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tabbed networking screen; the tabs are read from the app configuration.
 */
public class NetworkingTabsFragment extends TabPagerFragment {
    
    private static final String logTag = "dc";
    
    /**
     * Tab kinds accepted from the configuration; the config's type string is upper-cased and must
     * equal one of these names.
     */
    enum TabType {
        ATTENDEES, FB_FRIENDS, LI_FRIENDS, MATCHES, AROUND_ME_VENUE,
    }

    /**
     * One parsed configuration entry: the page title and the kind of page to build.
     */
    private static class TabInfo {

        String name;

        TabType type;

        private TabInfo(String name, TabType type) {
            super();
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Posts an analytics event named after the kind of page viewed; both friends kinds share one
     * name. An empty name posts nothing.
     */
    private void trackTab(TabType tabType) {
        Nav navigation = getNavigation();
        String analyticsTabName = "";
        switch (tabType) {
        case ATTENDEES:
            analyticsTabName = "Networking View Attendee List";
            break;
        case FB_FRIENDS:
        case LI_FRIENDS:
            analyticsTabName = "Networking View Friends List";
            break;
        case AROUND_ME_VENUE:
            analyticsTabName = "Networking View Venue List";
            break;
        case MATCHES:
            analyticsTabName = "Networking View Matches List";
            break;
        }
        if (analyticsTabName.length() > 0)
            postEvent(new SettingsEvent(navigation, analyticsTabName, null));
    }

    /**
     * Parsed tab list. It is null until getTabs first runs and is then reused for the life of this
     * fragment instance.
     */
    private List<TabInfo> tabs;

    @Override
    public SyncRole getAction() {
        return SyncRole.MASTER;
    }

    /**
     * Maps a tab kind to a new page fragment. Both friends kinds use the same fragment, and the
     * matches page is built through a Nav route.
     */
    private static Fragment createTabFragment(TabType type) {

        Fragment fragment = null;

        switch (type) {

        case ATTENDEES:
            fragment = new AttendeeListFragment();
            break;

        case AROUND_ME_VENUE:
            //venue location
            fragment = new AroundMeFragment();
            break;

        case FB_FRIENDS:
        case LI_FRIENDS:
            fragment = new FriendsFragment();
            break;
            
        case MATCHES:
            fragment = new Nav("/matches").createFragment();
            break;
        }
        return fragment;
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getTabs().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabs().get(position).name;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = createTabFragment(getTabs().get(position).type);
            // Every page gets this fragment's own arguments bundle.
            fragment.setArguments(getArguments());
            return fragment;
        }
    }

    private List<TabInfo> getTabs() {
        // Parsing runs only once; later calls return the cached list.
        if (tabs == null) {
            String csvTabs = AppConfig2.networkingTabs();
            if (TextUtils.isEmpty(csvTabs)) {
                // The networking key wins; the attendee key is used only when the first one is
                // empty.
                csvTabs = AppConfig2.attendeeTabs();
            }
            if (!TextUtils.isEmpty(csvTabs)) {
                
                try {
                    JSONArray array;
                    // Both an object wrapping a tabs array and a bare array are accepted. For
                    // example, {"tabs":[{"name":"People","type":"attendees"}]} and
                    // [{"name":"People","type":"attendees"}] both give one ATTENDEES tab titled
                    // People.
                    if ((csvTabs).startsWith("{")) {
                        array = new JSONObject(csvTabs).getJSONArray("tabs");
                    } else {
                        array = new JSONArray(csvTabs);
                    }
                    tabs = new ArrayList<TabInfo>(csvTabs.length());
                    for (int ix = 0; ix < array.length(); ix++) {
                        JSONObject object = array.getJSONObject(ix);
                        String tabNames = object.getString("name");
                        try {
                            // Locale.US keeps the upper-casing independent of the device language.
                            // An unknown type throws IllegalArgumentException, which drops only
                            // that entry.
                            TabType tabType = TabType.valueOf(object
                                    .getString("type").toUpperCase(Locale.US));
                            
                            // The around-me tab is kept only if Bluetooth is on at parse time.
                            // Because the list is cached, turning Bluetooth on later does not add
                            // it.
                            if (tabType != TabType.AROUND_ME_VENUE ||
                                    Product.getInstance().getComponent(BeaconComponent.class).getBeaconManager().isBluetoothOn()
                                    ) {
                                tabs.add(new TabInfo(tabNames, tabType));
                            }
                        } catch(IllegalArgumentException e) {
                           Logger.error(logTag, "Invalid tag name", e);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error, including a missing name or type, discards any entries already
                    // added and leaves an empty list.
                    Logger.error(logTag, "Error when parsing CONFIG_attendee_tabs", e);
                    tabs = new ArrayList<NetworkingTabsFragment.TabInfo>();
                }

            } else {
                tabs = new ArrayList<TabInfo>();
            }
        }

        // An empty result, whether from no config, bad JSON or no usable entries, becomes one
        // untitled attendee tab, so the pager always has at least one page.
        if (tabs.isEmpty()) {
            tabs.add(new TabInfo("", TabType.ATTENDEES));
        }

        return tabs;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {

        return new TabsPagerAdapter(getChildFragmentManager());
    }
    
    @Override
    public void setAction(SyncRole action) {
        super.setAction(action);
        // Only child fragments created so far, and only those implementing ScreenHost2, receive
        // the new role.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment:fragments) {
                if (fragment instanceof ScreenHost2) {
                    ((ScreenHost2)fragment).setAction(action);
                }
            }
        }
    }

    @Override
    public boolean isEnabled2() {
        // The shown page answers when it implements ScreenHost2; otherwise the base class decides.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof ScreenHost2) {
            return ((ScreenHost2)currentFragment).isEnabled2();
        } else {
            return super.isEnabled2();
        }
    }



    @Override
    protected void setupPager(View v) {
        super.setupPager(v);
        // navigate to specific page
        Nav nav = getNavigation();
        if (nav != null) {
            String tab = nav.getTab();

            // The nav tab is matched case-insensitively against the kind name. For example,
            // "matches" selects the index of the first MATCHES tab; with no match the pager keeps
            // its default page.
            if (!TextUtils.isEmpty(tab)) {
                int ix = 0;
                for (TabInfo tabInfo : getTabs()) {
                    if (tabInfo.type.name().equalsIgnoreCase(tab)) {
                        viewPager.setCurrentItem(ix);
                        break;
                    }
                    ix++;
                }

            }
        }

    }
    
    @Override
    public void onPageSelected(int pos) {
        super.onPageSelected(pos);
        
        // pos is the same index the adapter used, so it points into the same cached list.
        TabInfo tabInfo = getTabs().get(pos);
        trackTab(tabInfo.type);
    }
}
