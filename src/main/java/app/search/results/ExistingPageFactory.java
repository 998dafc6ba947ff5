package app.search.results;

import android.os.Bundle;

import app.appinfo.Product;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.NavigationBundles;

/***
 * Creates the search page fragment for a navigation entry through the search page provider.
 */

public class ExistingPageFactory implements Nav.FragmentProvider {
    /**
     * Returns null when no page exists for the nav, or when the page is not a Fragment. Otherwise the
     * nav is written into a Bundle handed to setArguments().
     */
    @Override
    public Fragment create(Nav nav) {
        // Check if a search page can be created for this navigation.
        final SearchPage page = Product.getInstance().createFeedbackSession().createPage(nav);
        if (null != page && page instanceof Fragment) {
            Bundle args = new Bundle();
            NavigationBundles.writeNavigation(nav, args);
            Fragment frag=(Fragment)page;
            frag.setArguments(args);
            return frag;
        }
        return null;
    }
}
