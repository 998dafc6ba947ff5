/*
 * Lists the events, venues or index entries linked to the detail item in an
 * ExpandableLinearLayout. createView2 builds the layout, picks an adapter for the section type and
 * starts the load. onLoadFinished counts rows, works out how many past events to fold away, swaps
 * the cursor into the adapter and repopulates the layout. The section stays HIDDEN until the
 * adapter holds a row. While the section is registered on the EventBus, between onStart and
 * onStop, StatusHolder events rerun the visibility and layout pass.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.adapters.SectionListAdapter;
import com.selbero.azimov.adapters.VenueAdapter;
import com.selbero.azimov.adapters.ViewTags;
import app.appinfo.Product;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.services.StatusHolder;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.view.ExpandableLinearLayout;

import java.util.Date;

public class EventListSection extends DetailsSection implements LifecycleAware {

    ViewTags adapter;
    protected View.OnClickListener clickListener = new EventClickListener(this);
    /**
     * Row count of the last counted cursor; together with hiddenCount it is what fillLayout passes
     * to populate.
     */
    private int itemCount = 0;
    /**
     * How many past events the layout folds away; computeCounts recomputes it for each fresh
     * cursor.
     */
    private int hiddenCount = 0;

    public EventListSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    public void onCreate() {
    }

    /**
     * EVENT and any unmatched type both get the click adapter, and INDEX gets a meeting adapter
     * tied to the item. Without an activity the field keeps its previous value.
     */
    private void createAdapter() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isSectionType(ResultType.VENUE)) {
                adapter = new VenueAdapter(activity, clickListener);
            } else if (isSectionType(ResultType.EVENT)) {
                adapter = Product.getInstance().createClickAdapter(activity, clickListener);
            } else if (isSectionType(ResultType.INDEX)) {
                adapter = Product.getInstance().createMeetingAdapter(activity, item, clickListener);
            } else {
                adapter = Product.getInstance().createClickAdapter(activity, clickListener);
            }
        }
    }

    @Override
    public void onStart() {
        EventBus.register(this);
    }


    /**
     * Shows or hides the view according to getState, rebuilds its rows and notifies the listener;
     * it does nothing before the view exists.
     */
    private void refreshVisibility() {
        if (view != null) {
            if (getState() == SectionItem.SectionState.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            fillLayout((ExpandableLinearLayout) view);
            notifyListener();
        }
    }


    @Override
    public View createView2(final ViewGroup container) {
        final ExpandableLinearLayout parent = new ExpandableLinearLayout(container.getContext());
        parent.setViewCreator(new DividerFactory(this));
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.setId(IdResources.layout_schedule);
        parent.setOrientation(LinearLayout.VERTICAL);

        //create adapter
        createAdapter();

        //fill the schedule layout
        if (adapter != null) {
            // The adapter must exist before reload, because onLoadFinished swaps the cursor into
            // it.
            reload();
        }

        return parent;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public SectionItem.SectionState getState() {
        // A missing or empty adapter hides the section, so a load with no rows keeps it out of
        // view.
        if (adapter == null || adapter.getCount() <= 0) {
            return SectionItem.SectionState.HIDDEN;
        }
        return SectionItem.SectionState.VISIBLE;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }


    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        CategoryList base = null;
        // Only EVENT, INDEX and VENUE produce a loader; any other section type returns null.
        switch (sectionType) {
            case EVENT:
                base = ((EventItem2) this.item).queryEventList(getContext());
                break;
            case INDEX:
                base = ((Entity) this.item).queryEntityList(getContext());
                break;
            case VENUE:
                base = ((Venue) this.item).queryVenueList(getContext());
                break;
        }
        return base;
    }


    @com.squareup.otto.Subscribe
    public void onRegistrationStateChanged(final StatusHolder event) {
        refreshVisibility();
    }

    private void fillLayout(final ExpandableLinearLayout parent) {
        if (adapter == null) {
            return;
        }
        // Existing rows are cleared first, so repeated fills do not stack.
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        parent.populate(hiddenCount, itemCount);
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        super.onLoadFinished(loader, cursor);
        // A closed cursor, or one already moved off its before-first position, has already been
        // read, so it is ignored and the adapter keeps its data. computeCounts then walks a fresh
        // cursor to its end.
        if (cursor != null && (cursor.isClosed() || !cursor.isBeforeFirst())) {
            return;
        }
        if (cursor != null) {
            computeCounts(cursor);
        }
        this.adapter.swapCursor(cursor);
        refreshVisibility();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Counts past and future events, checks whether the rows span more than one venue, and sets
     * hiddenCount.
     */
    private void computeCounts(final Cursor cursor) {
        itemCount = cursor.getCount();
        int pastEvents = 0;
        int futureEvents = 0;

        long lastVenue = 0;
        boolean multipleVenue = false;

        while (cursor.moveToNext()) {
            String endDate = cursor.getString(EventItem2.getColumns().getColumnIndex("event.time_stop"));
            if (TextUtils.isEmpty(endDate)) {
                endDate = cursor.getString(EventItem2.getColumns().getColumnIndex("event.time_start"));
            }

            final DateUtils2.DateParser parsedDate = DateUtils2.DateParser.parse(endDate);
            final Date date = parsedDate.getDate();

            // An end time that does not parse counts as a future event.
            if (date != null && date.before(DateUtils2.now())) {
                pastEvents += 1;
            } else {
                futureEvents += 1;
            }
            // check for multiple venues; a single row is always flagged
            if (cursor.getCount() == 1) {
                multipleVenue = true;
            } else if (!multipleVenue) {

                final long venueSerial = cursor.getLong(
                        EventItem2.getColumns().getColumnIndex("venue.serial"));

                // The first row with a nonzero venue serial becomes the reference; any later row
                // with a different serial sets the flag and stops further comparison.
                if (lastVenue == 0) {
                    lastVenue = venueSerial;
                } else if (lastVenue != venueSerial) {
                    multipleVenue = true;
                }
            }


        }

        if (adapter instanceof SectionListAdapter) {
            ((SectionListAdapter) adapter).setMultipleVenues(multipleVenue);
        }

        hiddenCount = 0;

        // With a threshold of 3: 5 past and 4 future hides all 5 past rows, while 5 past and 1
        // future hides max(0, 5 - 3 + 1) = 3, leaving 3 rows shown.
        if (pastEvents > 0) {
            // The cast needs the section's view to be the ExpandableLinearLayout built in
            // createView2.
            final ExpandableLinearLayout p = (ExpandableLinearLayout) view;
            if (futureEvents >= p.getThreshold()) {
                hiddenCount = pastEvents;
            } else {
                hiddenCount = Math.max(0, pastEvents - p.getThreshold() + futureEvents);
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
    }


    @Override
    public void onSaveState(final Bundle outState) {
    }

    @Override
    public void onRestoreState(final Bundle savedInstanceState) {
        AppUtil.runOnMainThread(new RegisterRunnable(this));
    }

    @Override
    public void onRestart(final Bundle savedInstanceState) {

    }
}
