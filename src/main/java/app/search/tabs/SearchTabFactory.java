package app.search.tabs;

import android.os.Bundle;

import app.strings.AppConfig;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.ui.SearchFragment;
import com.selbero.azimov.util.NavigationBundles;

public class SearchTabFactory implements Nav.FragmentProvider {
    /**
     * Uses the legacy fragment when the config flag is on, otherwise the tabbed search. Either way
     * the nav is written into a Bundle handed to setArguments().
     */
    @Override
    public Fragment create(Nav nav) {
        Fragment tabsFragment;
        if (AppConfig.searchLegacyEnabled()) {
            tabsFragment = new SearchFragment();
        } else {
            tabsFragment = new SearchTabsFragment();
        }
        Bundle arguments = new Bundle();
        NavigationBundles.writeNavigation(nav, arguments);
        tabsFragment.setArguments(arguments);
        return tabsFragment;
    }
}
