package com.selbero.azimov.ui;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.model.userdata.VenueResolver;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.util.CategoryList;

/**
 * Filtered list view
 */
public class FilteredListFragment2 extends EmptyStateFragment {

    @Override
    public void setupContent() {

        // call super
        super.setupContent();

        // Adds the venue section to the adapter prepared by super.setupContent, hides loading, then
        // starts the load.
        onDataLoaded();

        adapter2 = new VenueListAdapter(this, null);
        adapter.a(adapter2);

        setLoadingVisible(false);


        startLoader();

    }

    @Override
    protected CategoryList loadAds() {
        // The "type" array is read from the arguments on each load. A missing key yields null
        // types.
        String[] types = getArguments().getStringArray("type");
        String category = VenueResolver.getDefaultCategory();
        return VenueResolver.createList(getActivity(), category, types);
    }

    @Subscribe
    public void onStatusChange(FavoriteEvent event) {
        // reload data
        reloadData();
    }


    @Override
    public CharSequence getTitle() {
        return "";
    }

}
