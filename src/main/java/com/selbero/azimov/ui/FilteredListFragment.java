package com.selbero.azimov.ui;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.rules.ExcludedTypeRule;
import com.selbero.azimov.util.CategoryList;

import app.strings.AppConfig2;

import java.util.ArrayList;
import java.util.List;

/**
 * generic filter list fragment
 */
public class FilteredListFragment extends EmptyStateFragment {

    @Override
    public void setupContent() {
        super.setupContent();

        onDataLoaded();

        //grouped adapter with all the sections
        adapter2 = new EventTypeCursorAdapter(getActivity(), new ListItemClickListener2(this), null);
        final EventTypeCursorAdapter adapter = (EventTypeCursorAdapter) adapter2;

        //just go with the flow
        adapter.setGroupBySection(AppConfig2.favoritesIndexShowAutoHeader());
        adapter.setShowHeaders(AppConfig2.favoritesIndexShowTierHeader() && getMaxDegree() > 2);
        adapter.setUseNameIndex(AppConfig2.favoritesIndexShowScrollAlphaIndex());

        //this will ensure the adapter is binded before filtering
        this.adapter.a(this.adapter2);

        //no more loading
        setLoadingVisible(false);

        //begin the loading
        startLoader();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CategoryList loadAds() {
        //get the types from the arguments
        String[] type = getArguments().getStringArray("type");

        //drop the excluded type
        final ExcludedTypeRule helper = new ExcludedTypeRule();
        if (helper.isActive()) {
            final List<String> types = new ArrayList<String>();

            for (final String tpe : type) {
                if (!tpe.equals(helper.getType())) {
                    types.add(tpe);
                }
            }

            //the new array
            type = types.toArray(new String[types.size()]);
        }

        // Determine max degree
        final int maxDegree = getMaxDegree();

        //get the category list of favorites of this degree
        return DayKeys.createCategoryList(getActivity(),
                type, maxDegree);
    }

    /**
     * Fetch the max degree from the argument bundle
     *
     * @return
     */
    private int getMaxDegree() {
        //get the max degree
        return getArguments().
                getInt("max_degree");
    }

    /**
     * Reload the data if it's an update of favorite
     *
     * @param event
     */
    @Subscribe
    public void onStatusChange(final FavoriteEvent event) {
        //reload the data
        reloadData();
    }

    /**
     * Empty title
     *
     * @return
     */
    @Override
    public CharSequence getTitle() {
        return "";
    }

}
