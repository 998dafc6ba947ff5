package app.search.results;

import android.os.Bundle;

import app.appinfo.Product;

import b.k.a.h_2;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.NavigationBundles;

/***
 * Creates the search page fragment for a navigation entry through the search page provider.
 */

public class ExistingPageFactory implements Nav.FragmentProvider {
    /**
     * Returns null when no page exists for the nav, or when the page is not an h_2. Otherwise the
     * nav is written into a Bundle handed to n().
     */
    @Override
    public h_2 create(Nav nav) {
        // Check if a search page can be created for this navigation.
        final SearchPage page = Product.getInstance().createFeedbackSession().createPage(nav);
        if (null != page && page instanceof h_2) {
            Bundle args = new Bundle();
            NavigationBundles.writeNavigation(nav, args);
            h_2 frag=(h_2)page;
            frag.n(args);
            return frag;
        }
        return null;
    }
}
