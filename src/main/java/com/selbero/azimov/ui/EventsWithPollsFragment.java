package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.DisplayTab;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.ArrayList;

/**
 * Fragment to show events with polls
 */
public class EventsWithPollsFragment extends EventListFragment {

    /**
     * Serials of the events that have polls
     */
    ArrayList<Long> eventsWithPolls = new ArrayList<>();

    /**
     * Load the poll events
     */
    private void loadPollEvents() {
        // Results arrive in PollEventsCallback, which refills eventsWithPolls and then schedules a
        // reload.
        SessionLiveApi.getInstance().fetchSessionsWithPolls(getStatusFilter(), new PollEventsCallback(this));
    }

    /**
     * Retrieve the status filter from the params
     */
    private String getStatusFilter() {
        // Order: the "status" param, then a last path segment of the form "status=x", then "open".
        // For example, ".../status=closed" gives "closed".
        Nav params = getNavigation();
        String filter = params.getParam("status");

        // try and get from last path
        if (TextUtils.isEmpty(filter) && params.toAndroidUri().getLastPathSegment().startsWith("status=")) {
            filter = params.toAndroidUri().getLastPathSegment().substring("status=".length());
        }

        if (TextUtils.isEmpty(filter)) filter = "open";

        return filter;
    }

    /**
     * Open the event on its live polls tab
     */
    @Override
    protected void openItem(long serial) {
        EventItem2 item = new EventItem2(serial);
        Nav params = new Nav(item);
        // Opens the event directly on its SESSION_LIVE_POLLS tab.
        long tabId = DisplayTab.findTabId(item, ActionTypes.ActionType.SESSION_LIVE_POLLS);
        params.setTab(Long.toString(tabId));
        ReplaceInfoUtil.post(params);
    }

    /**
     * Restore the saved events and load the poll events
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored serials are used until the fetch below replaces them; the fetch runs even after
        // a restore.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ARG_SERIALS_EVENTS_WITH_POLL")) {
                eventsWithPolls = ArrayUtils.toLongList(savedInstanceState.getLongArray("ARG_SERIALS_EVENTS_WITH_POLL"));
            }
        }

        // load the poll events
        loadPollEvents();
    }

    /**
     * Save the events
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putLongArray("ARG_SERIALS_EVENTS_WITH_POLL", ArrayUtils.toLongArray(eventsWithPolls));
        super.onSaveInstanceState(outState);
    }

    /**
     * Override the default loader to build one from our events
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With no poll events, the CategoryList loader is used instead of a serial-based one.
        if (this.eventsWithPolls.isEmpty()) {
            return CategoryList.createLoader(getContext());
        }

        // build an event loader
        EventLoaderBuilder builder = new EventLoaderBuilder();
        builder.setSerials(this.eventsWithPolls);

        // order by time descending
        builder.orderBy("event.time_start");
        builder.setDescending(true);

        // build the loader
        return builder.build();
    }

    /**
     * Never get the ads
     */
    @Override
    protected void loadAds() { // nothing
    }

    /**
     * No descending flag
     */
    @Override
    protected Boolean getDescendingFlag() {
        // Poll events are already ordered by the builder's own descending setting; this flag is
        // false regardless.
        return false;
    }

}
