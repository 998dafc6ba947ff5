/*
 * Builds tab pages from the JSON tabs array of a Nav. Each entry's url becomes a Nav, which is
 * filtered and titled. The kept Navs go to the pager adapter with one tab selected.
 */
package com.selbero.azimov.analytics;

import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.selbero.azimov.adapters.TabsPagerAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabsConfigParser {

    private JSONArray tabsJson;

    public TabsConfigParser(Nav nav) {

        this.tabsJson = nav.getTabs();

    }

    /**
     * Populate the given tabs adapter with the tab config.
     */
    public void populateTabs(TabsPagerAdapter adapter, ViewPager viewPager, PagerSlidingTabStrip tabStrip) {

        int selectedTab = 0;
        List<Nav> navs = new ArrayList<>();

        for (int i = 0; i < tabsJson.length(); i++) {

            try {

                JSONObject obj = tabsJson.getJSONObject(i);
                // A missing url throws JSONException, which skips the entry with a logged error.
                String url = obj.getString("url");
                String title = obj.optString("title", null);
                boolean selected  = obj.optBoolean("selected");

                Nav tabNav = new Nav(Uri.parse(url));

                // A tab whose own nav has tabs is left out with a warning.
                if (tabNav.hasTabs()) {

                    Logger.warn("GenericTabsController", "Warning: Config attempting to load tabs recursively inside of tabs -- please don't do this!");

                } else {

                    if (title != null) {

                        tabNav.setTitle(title);

                    }

                    // A tab is kept only with a non-empty title and a fragment that can be
                    // created; the result of createFragment is used only for this check.
                    if (AppUtil.isNotEmpty(tabNav.getTitle()) && tabNav.createFragment() != null) {

                        navs.add(tabNav);

                        if (selected) {

                            // The index counts only kept tabs, and the last selected entry wins.
                            // For example, entries A, a nested-tabs B and a selected C give tabs A
                            // and C with index 1. With none selected, the first tab is shown.
                            selectedTab = navs.size() - 1;

                        }

                    }

                }

            } catch (JSONException e) {

                Logger.error("GenericTabsController", "Invalid Json for tab: " + tabsJson.optString(i));

            }

        }

        adapter.setItems(navs);
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedTab);

    }

}
