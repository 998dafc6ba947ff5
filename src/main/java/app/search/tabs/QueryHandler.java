package app.search.tabs;

import android.os.Handler;
import android.os.Message;

import app.search.results.SearchPage;
import app.strings.AppConfig;

/***
 * Handler that runs the search query on the current search page.
 */
/* package */class QueryHandler extends Handler {

    /**
     * The outer object.
     */
    final SearchTabsFragment outer;

    /**
     * Create the query handler.
     *
     * @param outer the outer object
     */
    QueryHandler(final SearchTabsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(final Message msg) {
        // The value 1 matches SearchTabsFragment.searchMessage. Queries shorter than the
        // configured minimum are sent as empty. For example, with a minimum of 3, "ab" searches
        // for "".
        if (msg.what == 1) {
            final SearchPage sp = outer.tabAdapter.getSearchPage(outer.viewPager.getCurrentItem());
            if (null != sp) {
                String query = outer.queryText;
                if (null == query || query.length() < AppConfig.searchMinimumCharacterLength()) {
                    query = "";
                }
                //  run the query.
                sp.search(query);
            }
        }
    }
}
