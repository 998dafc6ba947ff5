/*
 * Shows two event sections, a featured one and a full one, each in its own RowAdapter handed over
 * after the banner layout. showData queries both cursors and submits one LoadTask per section,
 * with index 0 or 1. This fragment is the callback, so onLoaded puts the rows for index 0 into the
 * primary adapter and those for index 1 into the secondary one. pendingTasks records the indexes
 * still loading, and status becomes SUCCESS only after both have reported.
 */
package com.selbero.azimov.multievent;

import android.content.Context;
import android.database.Cursor;

import app.strings.SemanticStrings;

import c.c.a.a.b_2;

import com.selbero.azimov.model.data.DatabaseHelper;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class MultiEventListFragment extends BaseMultiEventListFragment
        implements BaseMultiEventListFragment.LoadTask.Callback {

    private static final String TAG = MultiEventListFragment.class.toString();

    /**
     * Tasks we still have to process
     */
    private List<Integer> pendingTasks = Collections.synchronizedList(new ArrayList<Integer>());

    private RowAdapter primaryAdapter;

    private RowAdapter secondaryAdapter;

    /**
     * Both adapters are created lazily, so either setupAdapters or onLoaded can be the first to
     * create them.
     */
    private RowAdapter getPrimaryAdapter(Context c) {
        if (primaryAdapter == null) {
            primaryAdapter = new RowAdapter(c, new ArrayList<RowRenderer>(), getCardSize(),
                    getItemWidth());
        }
        return primaryAdapter;
    }

    private RowAdapter getSecondaryAdapter(Context c) {
        if (secondaryAdapter == null) {
            secondaryAdapter = new RowAdapter(c, new ArrayList<RowRenderer>(), getCardSize(),
                    getItemWidth());
        }
        return secondaryAdapter;
    }

    @Override
    public void setupAdapters(Context c, b_2 content) {
        super.setupAdapters(c, content);

        // add the featured section to the list
        primaryAdapter = getPrimaryAdapter(c);
        content.a(primaryAdapter);

        // add the second section to the list
        secondaryAdapter = getSecondaryAdapter(c);
        content.a(secondaryAdapter);
    }

    @Override
    public void showData(Context c) {
        try {

            // submit all the tasks required
            status = Status.LOADING;

            // add the featured section
            Cursor featuredEvents = DatabaseHelper.getInstance(c)
                    .getEvents(c, 1);
            // The index is recorded before its task is submitted. The result arrives later through
            // the handler, so the entry already exists when onLoaded looks for it.
            pendingTasks.add(0);
            String featuredHeader = SemanticStrings.multiEventFeaturedHeader();
            executor.execute(
                    new LoadTask(0,
                            featuredHeader, featuredEvents,
                            getOrientation(),
                            handler, MultiEventListFragment.this, eventListener));

            // add the second section
            Cursor allEvents = DatabaseHelper.getInstance(c)
                    .getEvents(c, 0);
            pendingTasks.add(1);
            String allEventsHeader = SemanticStrings.multiEventAllHeader();
            // Both tasks share the two-thread pool, so the sections load at the same time and may
            // finish in either order.
            executor.execute(
                    new LoadTask(1,
                            allEventsHeader, allEvents,
                            getOrientation(),
                            handler, MultiEventListFragment.this, eventListener));

        } catch (RejectedExecutionException ree) {
            // The executor rejects tasks once onStop has shut it down, and this is only logged.
            Logger.warn(TAG, "Unable to submit tasks to executor");
        }

    }

    @Override
    public void onFailed(int index) {
        // got a failure, show the error layout
        status = Status.FAILED;
        // A failure in any section shows the failed state, whatever its index.
        updateStatusIndicator();
    }

    @Override
    public void onLoaded(final int index, List<RowRenderer> rows) {
        // Indexes other than 0 and 1 change no adapter.
        switch (index) {
            case 0:
                getPrimaryAdapter(getContext()).setRows(rows);
                break;
            case 1:
                getSecondaryAdapter(getContext()).setRows(rows);
                break;
            default:
                break;
        }

        // remove the index
        pendingTasks.remove(pendingTasks.indexOf(index));

        // if all are done we are done
        if (pendingTasks.isEmpty()) {
            // If section 1 finishes first, pendingTasks drops to [0] and status stays LOADING.
            // Section 0 then empties it and SUCCESS is set.
            status = Status.SUCCESS;
        }

        // Refreshed after every section, so the indicator updates even while one section is still
        // pending.
        updateStatusIndicator();
    }
}
