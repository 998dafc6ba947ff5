/*
 * Builds a date-sorted agenda from two sources and adds one header row per calendar day. The
 * sources are rows from an EventListLoader and rows from a Cursor loader. Each source keeps its
 * current entries in itemsByType. When a source reloads, its old and new snapshots go to a
 * background task that calls replaceItems. That method swaps them in the shared items list,
 * rebuilds day headers, sorts, and posts a copy to visibleItems on the list's UI thread. Bus
 * events either restart the cursor loader or re-init the event loader, and onCreate must run
 * before onActivityCreated because the latter uses dataWatcher.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.appinfo.Product;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.adapters.MixedItemAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.analytics.EventListLoader;
import com.selbero.azimov.favorite2.CursorEventItem;
import com.selbero.azimov.favorite2.DateHeaderItem;
import com.selbero.azimov.favorite2.EventRow;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.favorite2.FlaggedItem;
import com.selbero.azimov.favorite2.FlaggedItemCopy;
import com.selbero.azimov.favorite2.Placeholder;
import com.selbero.azimov.interfaces.DateItemView;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class AgendaFragment extends FavoritesFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    // Sync UI
    private ViewTags syncer;

    // data
    private EventListLoader dataWatcher;
    /**
     * Every entry from both sources plus the day headers, in sorted order after each sortAndPost;
     * it is changed from tasks on TaskExecutor's light executor, while visibleItems is the copy
     * the adapter reads.
     */
    private final List<DateItemView> items = new Vector<DateItemView>();
    /**
     * Backing list of the adapter; it is only refilled inside the Runnable posted to
     * favoritesList, so the adapter sees it change on the UI thread.
     */
    private List<DateItemView> visibleItems = new ArrayList<DateItemView>();
    private ArrayAdapter<DateItemView> adapter;
    /**
     * Current members of each source keyed by class. The three keys are put in onCreate, and
     * refreshAll, handleCursor and addDayHeaders read them without null checks.
     */
    private Map<Class, Vector<DateItemView>> itemsByType = new HashMap<Class, Vector<DateItemView>>();
    /**
     * calendarLock guards rebuilding the EventRow entries in refreshAll and cursorLock guards the
     * CursorEventItem entries in handleCursor, so each source reloads one at a time without
     * blocking the other.
     */
    private final Object calendarLock = new Object();
    private final Object cursorLock = new Object();

    /**
     * Refresh all data
     */
    private void refreshAll() {
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        synchronized (calendarLock) {
            // Snapshot the previous EventRow entries before clearing, so replaceItems can remove
            // exactly those from items.
            final List<DateItemView> oldValue =
                    itemsByType.get(EventRow.class);
            final List<DateItemView> oldV =
                    new ArrayList<DateItemView>(oldValue);
            oldValue.clear();

            ItemTable it;
            for (final Iterator<ItemTable> sIt =
                         dataWatcher.eventIterator(); sIt
                         .hasNext(); ) {
                it = sIt.next();
                oldValue.add(Product
                        .getInstance()
                        .createPageView(it, activity));
            }
            final List<DateItemView> newV =
                    new ArrayList<DateItemView>(oldValue);
            // When the old and new lists are both empty there is nothing to swap, so no task is
            // queued.
            if (!oldV.isEmpty() || !newV.isEmpty()) {
                TaskExecutor.getLight().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // touch each date so it is computed off the UI thread
                                for (final DateItemView pageItem : newV) {
                                    pageItem.getDate();
                                }
                                replaceItems(newV, oldV);
                            }
                        });
            }
        }
    }

    /**
     * Restart the underlying loader
     */
    private void restartLoader() {
        // Id 10 is the only id that onCreateLoader and onLoadFinished handle; restarting drops the
        // previous cursor and runs a new query.
        getLoaderManager().restartLoader(10, null, this);
    }

    /**
     * Sort items and post them on screen
     */
    private void sortAndPost() {
        // sort
        addDayHeaders();
        // Headers are rebuilt before sorting so they sort together with the events. Null dates
        // come first and identical Date references compare equal. A header holds midnight of its
        // day, so it sorts ahead of that day's later events: a 00:00 header goes before entries at
        // 09:30 and 14:00.
        Collections.sort(items, new Comparator<DateItemView>() {
            @Override
            public int compare(DateItemView lhs, DateItemView rhs) {
                final Date lhsDate = lhs.getDate();
                final Date rhsDate = rhs.getDate();
                if (lhsDate == rhsDate)
                    return 0;
                if (lhsDate == null)
                    return -1;
                if (rhsDate == null)
                    return 1;
                return lhsDate.compareTo(rhsDate);
            }
        });
        // post
        final View listLayout = this.favoritesList;
        if (listLayout != null) {
            // The copy into visibleItems happens on the UI thread via post; the adapter has
            // setNotifyOnChange(false), so the explicit notifyDataSetChanged is what makes the
            // change show.
            listLayout.post(new Runnable() {
                @Override
                public void run() {
                    visibleItems.clear();
                    visibleItems.addAll(items);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Add date headers to items
     */
    private void addDayHeaders() {
        final Map<Class, Vector<DateItemView>> byType = itemsByType;
        // itemsByType is set to null in onDestroy; a sort that reaches here afterwards adds no
        // headers.
        if (byType == null)
            return;
        final List<DateItemView> headerList =
                byType.get(DateHeaderItem.class);
        // Drop the previous headers first so repeated calls never stack duplicates.
        for (final DateItemView header : headerList)
            items.remove(header);
        headerList.clear();

        final Set<Date> dates = new HashSet<Date>();
        final Calendar cal = Calendar.getInstance();
        cal.setTimeZone(DateUtils2.getTimeZone());
        // Each entry's time is cut back to midnight in DateUtils2's time zone, and the set keeps
        // one header per distinct day. For example, events at 09:30 and 18:00 on one day give one
        // header, and an event on the next day gives a second.
        for (int i = 0; i < items.size(); i++) {
            // strip out hours
            cal.setTime(items.get(i).getDate());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            final Date date = cal.getTime();
            if (dates.add(date)) {
                headerList.add(new DateHeaderItem(date));
            }
        }
        items.addAll(headerList);
    }

    @Override
    public void onDestroy() {
        dataWatcher = null;
        items.clear();
        itemsByType = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        itemsByType.put(CursorEventItem.class, new Vector<DateItemView>());
        itemsByType.put(EventRow.class, new Vector<DateItemView>());
        itemsByType.put(DateHeaderItem.class, new Vector<DateItemView>());

        dataWatcher = new EventListLoader();
        // Each change reported by EventListLoader rebuilds the EventRow entries.
        dataWatcher.setListener(new com.selbero.azimov.favorite.Action() {
            @Override
            public void onAction() {
                refreshAll();
            }
        });

        // Started once here; every CursorEventItem built in handleCursor receives this same
        // instance.
        syncer = ViewTags.create(getActivity(), null, null, null);
        syncer.start();
    }

    /**
     * Calendar, favorite and reminder events all rerun the cursor query, while the meeting event
     * instead re-inits dataWatcher's loader.
     */
    @com.squareup.otto.Subscribe
    public void onCalendarChange(FlaggedItem event) {
        restartLoader();

    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 10 gets a loader, and without fragment arguments none is created. A missing
        // "type" array becomes an empty filter list.
        if (id != 10)
            return null;
        final Bundle bundle = getArguments();
        if (bundle == null)
            return null;
        String[] typeFilters = bundle.getStringArray("type");
        if (typeFilters == null)
            typeFilters = new String[0];
        return AgendaStore.createLoader(getActivity(), typeFilters);
    }

    // favorites
    @com.squareup.otto.Subscribe
    public void onFavoriteChange(FavoriteEvent event) {
        restartLoader();
    }

    // meetings
    @com.squareup.otto.Subscribe
    public void onMeetingChange(Placeholder event) {
        dataWatcher.initLoader(androidx.loader.app.LoaderManager.getInstance(this));
    }

    // reminders
    @com.squareup.otto.Subscribe
    public void onReminderChange(FlaggedItemCopy event) {
        restartLoader();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // data watcher
        dataWatcher.initLoader(androidx.loader.app.LoaderManager.getInstance(this));

        // setup views
        if (adapter == null) {
            // Built only on the first call, so a recreated view reuses the same adapter and
            // visibleItems.
            adapter =
                    new MixedItemAdapter(getActivity(),
                            LayoutIds.row_1line, visibleItems);
            adapter.setNotifyOnChange(false);
        }
        favoritesList.setAdapter(adapter);

        favoritesList.setAdPage(getListName());
        favoritesList.startAds();

        // load data
        restartLoader();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        // Results from any other loader id are ignored.
        switch (loader.getId()) {
            case 10: {
                handleCursor(cursor);
            }
            break;
        }
    }

    /**
     * Handles the cursor
     *
     * @param cursor the cursor
     */
    private void handleCursor(final Cursor cursor) {
        // Skip null or closed cursors, and a non-empty cursor already read to the end. An empty
        // cursor still gets through, so the loop adds nothing and the old cursor rows are removed.
        if (cursor == null || cursor.isClosed()
                || (cursor.isAfterLast() && cursor.getCount() > 0))
            return;

        synchronized (cursorLock) {
            final List<DateItemView> oldValue =
                    itemsByType.get(CursorEventItem.class);
            final List<DateItemView> oldV =
                    new ArrayList<DateItemView>(oldValue);
            oldValue.clear();
            // Reading starts from the cursor's current position, so a fresh cursor placed before
            // its first row yields every row; each CursorEventItem is built while the cursor sits
            // on its row.
            while (cursor.moveToNext()) {
                oldValue.add(new CursorEventItem(cursor, syncer));
            }
            final List<DateItemView> newV =
                    new ArrayList<DateItemView>(oldValue);
            // Unlike refreshAll, the swap is queued even when both lists are empty.
            TaskExecutor.getLight().execute(new Runnable() {
                @Override
                public void run() {
                    replaceItems(newV, oldV);
                }
            });
        }
    }

    /**
     * Replace old items with new items
     *
     * @param newItems the new items
     * @param oldItems the old items
     */
    synchronized void replaceItems(List<DateItemView> newItems,
                                   List<DateItemView> oldItems) {
        // Synchronized on the fragment so swaps from both sources, and the sort after them, never
        // interleave. Removing by the old snapshot leaves the other source's entries alone, and
        // sortAndPost rebuilds the headers.
        items.removeAll(oldItems);
        items.addAll(newItems);
        sortAndPost();
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
    }

}
