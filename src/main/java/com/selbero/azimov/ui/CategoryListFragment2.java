/*
 * Lists the events of one category. initClickListener reads the category id and sort column from
 * the fragment arguments. setupAdapters builds an event-list adapter labelled with the category's
 * name. showData queries events by that category and sort, swaps the cursor into the adapter and
 * sets the status indicator. initClickListener must run before setupAdapters and showData, because
 * both read category and sortColumn. onDestroy closes whatever cursor the adapter then holds.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.multievent.EventListAdapter;
import com.selbero.azimov.model.db.CategoryLookup;
import com.selbero.azimov.model.db.EventQuery;
import com.selbero.azimov.model.store.EventStore;
import com.selbero.azimov.util.CursorUtils2;

/**
 * Fragment used for a category listing
 */
public class CategoryListFragment2 extends AbsMultiEventPicker {
    protected EventListAdapter adapter;

    //extras
    protected int category = -1;
    protected String sortColumn = "";

    @Override
    protected void initClickListener() {
        super.initClickListener();

        //read from the extras bundle
        Bundle extras = getArguments();

        // Missing extras keep the defaults, so the query runs with category -1 and an empty sort
        // column.
        if (extras.containsKey("EXTRA_CATEGORY")) {
            category = extras.getInt("EXTRA_CATEGORY");
        }

        if (extras.containsKey("EXTRA_SORT")) {
            // EXTRA_SORT must hold a non-null EventStore.SortType, or the cast and call fail.
            sortColumn = ((EventStore.SortType) extras.getSerializable("EXTRA_SORT")).getColomnName();
        }
    }



    @Override
    public void setupAdapters(
            Context context, c.c.a.a.b_2 adapterBuilder) {
        String categoryLabel = CategoryLookup.getInstance(context).getName(category);
        adapter = new EventListAdapter(
                context, LayoutIds.row_2lines, categoryLabel, null, itemClickListener);
        adapterBuilder.a(adapter);
    }

    @Override
    public void showData(Context context) {
        // Returning early when detached means no cursor is opened and no indicator is updated for
        // a fragment that is gone.
        if (isDetached()) return;

        Cursor cursor = EventQuery.getInstance(context).queryByCategory(category, sortColumn);
        adapter.swapCursor(cursor);

        // A count of zero shows the EMPTY indicator; any row shows SUCCESS.
        if (cursor.getCount() <= 0) {
            status = Status.EMPTY;
            updateStatusIndicator();
        } else {
            status = Status.SUCCESS;
            updateStatusIndicator();
        }
    }

    @Override
    public void onDataLoaded(Context context, String url) {
        //nothing to do here
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //close the adapter's cursor
        if (adapter != null) {
            CursorUtils2.close(adapter.getCursor());
        }
    }
}
