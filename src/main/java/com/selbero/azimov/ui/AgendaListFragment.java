package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.favorite2.FlaggedItem;
import com.selbero.azimov.favorite2.FlaggedItemCopy;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.services.StatusHolder;
import com.selbero.azimov.util.CategoryList;

/**
 * Shows a list of events
 */
public class AgendaListFragment extends EmptyStateFragment {

    /**
     * True on first load so the list scrolls to the current event. reloadData clears it for one
     * load to keep the user's position.
     */
    protected boolean scrollRestoreEnabled = true;

    /**
     * Click listener passed to the list adapter
     */
    protected View.OnClickListener clickListener = new GridItemClickListener(this);

    @Override
    protected CategoryList loadAds() {
        // gets the current type filters
        final String[] types = getArguments().getStringArray("type");

        // return the generated category list
        return AgendaStore.buildCategoryList(Controller.getContext(), types);
    }

    @Override
    public Drawable getMegaphoneIcon() {
        ResourceUtils2.DrawableBuilder db = ResourceUtils2.DrawableBuilder.with(getContext());
        db.setDrawable(DrawableIds.btn_event_favorite_0);
        return db.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // call to super
        super.onCreate(savedInstanceState);
    }
    @Override
    public void setupContent() {
        super.setupContent();

        // Subclass adapters are added before the event list, so the event list is always last in
        // adapter. The scroll offset below depends on this.
        onDataLoaded();
        addAdapters(adapter);
        this.adapter2 = ViewTags.create(getActivity(), null, clickListener, null);
        ((ViewTags) adapter2).configure();
        ((ViewTags) adapter2).setSectioned(true);
        ((ViewTags) adapter2).setShowsHeader(false);
        adapter.a(adapter2);

        setListShown(false);
        startLoader();
    }


    @Subscribe
    public void onCalendarChange(FlaggedItem event) {
        reloadData();
    }

    @Subscribe
    public void onRegistrationStateChanged(StatusHolder event) {
        // Only rebinds rows; no reload is needed for a registration change.
        adapter2.notifyDataSetChanged();
    }

    @Subscribe
    public void onReminderChange(FlaggedItemCopy event) {
        reloadData();
    }

    @Subscribe
    public void onStatusChange(FavoriteEvent event) {
        reloadData();
    }

    protected void addAdapters(c.c.a.a.b_2 adapter) {
    }

    @Override
    protected void reloadData() {
        // Cleared before reloading so the next load result skips the scroll. That result then
        // re-arms the flag.
        this.scrollRestoreEnabled = false;
        super.reloadData();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        // check if this is the first load
        if (scrollRestoreEnabled) {
            int idx = EventItem2.findCurrentPosition(data);
            // Adds the rows that come before the event list. With 12 rows in total, 10 in
            // adapter2 and idx 4, the position is 6.
            int position = idx + getListView().getAdapter().getCount() - adapter2.getCount();

            setSelection(position);
        } else {
            // remove the flag
            scrollRestoreEnabled = true;
        }
    }


}
