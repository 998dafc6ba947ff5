/*
 * Lists events filtered by the navigation arguments: category, time filter, level and child-event
 * flags. setupContent reads those arguments into fields. It adds a title header, then a sectioned
 * ViewTags adapter, to the combined adapter, and restarts loader 0. onCreateLoader turns the
 * fields into an EventLoaderBuilder query. Favorite changes that involve EventItem2 refresh the
 * event adapter.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import app.strings.AppConfig2;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.util.ImageUtils;

public class EventListFragment extends BaseClickFragment {
    private static final String TAG = EventListFragment.class.toString();
    /**
     * -1 means no value; both this and selectedId are overwritten only from the navigation
     * arguments.
     */
    protected long eventTime = -1;
    protected long selectedId = -1;
    /**
     * Stays null unless the section argument is "now" or "next".
     */
    private EventItem2.TimeFilter filterType;
    private boolean fromCache;
    // TRUE if the navigation level is "bottom"
    private boolean sortBottom;
    private boolean showAll;

    // return the field to be used when sorting events
    private String getSortField() {
        // Sort column comes from AppConfig2; it feeds both the loader query and the header and
        // indexer choices.
        return AppConfig2.eventListOrderBy();
    }

    // return true if the sort field is time
    private boolean isSortByStart() {
        // Only an exact "time_start" counts as time sorting; any other field enables the alpha
        // options below.
        return getSortField().equals("time_start");
    }


    @Override
    public void setupContent() {
        super.setupContent();

        Nav args = getNavigationArgs();

        if (args != null) {
            String id = args.getCategory();

            if (!TextUtils.isEmpty(id)) {
                // The category id must be numeric; Long.parseLong throws on any other non-empty
                // value.
                selectedId = Long.parseLong(id);
            }


            eventTime = args.getTopFilter();
            // isAllLeaves decides in onCreateLoader whether the category is queried as a parent
            // instead of as the selected id.
            fromCache = args.isAllLeaves();


            String section = args.getSection();
            if (!TextUtils.isEmpty(section)) {
                // Matching ignores case; any other section leaves filterType null, meaning no time
                // filter is set on the builder.
                if (section.toLowerCase().equals("now")) {
                    filterType = EventItem2.TimeFilter.NOW;
                } else if (section.toLowerCase().equals("next")) {
                    filterType = EventItem2.TimeFilter.FUTURE;
                }
            }


            // check if there is a level
            String l = args.getLevel();
            if (!TextUtils.isEmpty(l)) {
                // Only "bottom", in any case, sets sortBottom; every other level leaves it false.
                if (l.toLowerCase().equals("bottom")) {
                    sortBottom = true;
                }
            }

            showAll = args.isShowChildEvents();


        }

        // The header from loadAds goes into the combined adapter before the adapter is added.
        loadAds();


        // The adapter starts with no cursor; startLoader supplies the data.
        ViewTags adapter = ViewTags.create(getActivity(), null, clickListener, null);
        adapter.setShowSectionHeaders(true);
        // The config is given whether the sort is by something other than start time; the same
        // rule feeds the descending flag.
        adapter.setAlphaHeaders(AppConfig2.eventListEnableAlphaHeader(!isSortByStart()));
        adapter.setDescending(getDescendingFlag());
        adapter2 = adapter;
        this.adapter.a(adapter2);
        // Runs last, so the loader query sees the fields read above.
        startLoader();
    }

    protected void loadAds() {

        String title = null;

        // With no category the title is the "all" string; otherwise it is the category's name,
        // which may be empty and then adds no header.
        if (selectedId != -1) {
            title = Category.getName(selectedId);
        } else {
            title = getString(StringRes.all);
        }

        if (!TextUtils.isEmpty(title)) {
            // currently using two levels a header/cateogry
            if (AppConfig2.enableSubcategoryListHeaders()) {
                // A parent id of 0 means no parent, so the header is built with a null parent
                // title.
                long parentId = Category.getParentId(selectedId);
                String parentTitle = (parentId != 0) ? Category.getName(parentId) : null;

                this.adapter.a(ImageUtils.createHeader(getActivity(), title, parentTitle));
            } else {
                this.adapter.a(ImageUtils.ActionLinkBuilder.create(getActivity(), title).build());
            }
        }


    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is served; any other id gets null.
        if (id != 0) {
            return null;
        }

        EventLoaderBuilder builder = new EventLoaderBuilder();
        builder.setFilterType(filterType);
        builder.setEventTime(eventTime);
        builder.setSortField(getSortField());
        builder.setSortBottom(sortBottom);
        builder.setShowAll(showAll);
        // With fromCache, category 42 is queried as parent id 42 with no selected id.
        if (selectedId != -1) {
            builder.setSelectedId(String.valueOf(selectedId));
            if (fromCache) {
                // indicate that the selected category is root
                builder.setSelectedId(null);
                builder.setParentId(selectedId);
            }
        }

        return builder.build();
    }


    @Subscribe
    public void onFavoriteChanged(FavoriteEvent event) {
        // Only events carrying EventItem2 items trigger a redraw; others are ignored.
        if (event.containsItemOfType(EventItem2.class)) {
            adapter2.notifyDataSetChanged();
        }
    }


    /**
     * Starts the loader for the class.
     */
    protected void startLoader() {
        // restartLoader drops any earlier loader 0, so a new query is built from the current
        // fields.
        getLoaderManager().restartLoader(0, null, this);
    }


    protected Boolean getDescendingFlag() {
        return AppConfig2.eventListEnableScrollAlphaIndexer(!isSortByStart());
    }
}
