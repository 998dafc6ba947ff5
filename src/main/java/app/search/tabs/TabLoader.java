package app.search.tabs;

import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import app.appinfo.Product;
import app.search.results.SearchPage;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for loading the tabs from navigation
 */

public class TabLoader {

    /***
     * the tag for logging.
     */
    private static final String TAG = "f";

    /**
     * Read once from the nav in the constructor. Every call to populateTabs walks the same array.
     */
    private JSONArray tabsJson;

    /**
     * Create the tab loader
     *
     * @param nav Navigation for loading tabs
     */
    public TabLoader(final Nav nav) {
        tabsJson = nav.getSearchTabs();
    }

    /**
     * Create all the tabs and add them to the pager.
     */
    public void populateTabs(TabPagerAdapter adapter, ViewPager viewPager, final PagerSlidingTabStrip tabStrip) {
        // lets collect the tabs.
        final List<Nav> tabs = new ArrayList<Nav>();
        int selectedTabIndex = 0;
        // Each entry needs a url, and title and selected are optional. An entry is skipped if its
        // path is not /search_results, it has tabs of its own, it ends up without a title, or no
        // search page exists for it.
        for (int i = 0; i < tabsJson.length(); i++) {
            try {
                JSONObject tab = tabsJson.getJSONObject(i);
                // A missing url throws JSONException, so the catch below logs the entry and skips
                // it.
                String tabUrl = tab.getString("url");
                String title = tab.optString("title", null);
                boolean defaultTab = tab.optBoolean("selected");
                Nav tabNav = new Nav(Uri.parse(tabUrl));
                String tabPath = tabNav.getPath();

                if (!"/search_results".equals(tabPath)) {
                    Logger.log(TAG, "Only /search_results are allowed as tabs within search.");
                    continue;
                }
                if (tabNav.hasSearchTabs() || tabNav.hasTabs()) {
                    Logger.log(TAG, "Warning: Config attempting to load tabs recursively inside of tabs -- please don't do this!");
                    continue;
                }

                // A config title replaces the nav's own title. Without one, the nav title is kept.
                if (null != title) {
                    tabNav.setTitle(title);
                }

                //  make sure we have a name for the tab.
                if (!AppUtil.isNotEmpty(tabNav.getTitle())) {
                    continue;
                }

                //  check this path against the standard search pages.
                SearchPage page = Product.getInstance().createFeedbackSession().createPage(tabNav);
                if (null != page) {
                    tabs.add(tabNav);
                    // The index counts accepted tabs, not JSON entries. For example, with entries
                    // [rejected, ok, ok selected] it is 1. If several entries are selected the
                    // last one wins, and with none the first tab is shown.
                    if (defaultTab) {
                        // this should be the current tab
                        selectedTabIndex = tabs.size() - 1;
                    }
                }

            } catch (JSONException jsonException) {
                //  skip faulty json.
                Logger.log(TAG, "Invalid Json for tab: " + tabsJson.optString(i));
            }
        }

        //  lets get the pager slider to populate all the tabs.
        adapter.setTabs(tabs);
        // The adapter gets the tabs first, so the strip and the pager see the new list before the
        // default tab is selected.
        tabStrip.notifyDataSetChanged();

        //  select the default tab.
        viewPager.setCurrentItem(selectedTabIndex);
    }
}
