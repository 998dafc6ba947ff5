/*
 * Builds one notes list from up to four cursor loaders (event, index and venue notes, plus
 * attendee notes when attendee data is ready), each feeding its own sub-adapter. setupContent
 * creates the adapters once; startLoader restarts the loaders and records each in the
 * pendingLoaders bit set. onLoadFinished swaps each cursor into its adapter and clears that bit,
 * and only when no bit is left does it set the list adapter, call setLoadingVisible(false) and
 * setEmptyVisible. Resume and note changes rerun startLoader, while favorite events call
 * reloadData.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.adapters.AttendeeCursorAdapter2;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.userdata.NoteDatabase;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.StatusHolder;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Notes list fragment
 */
public class NoteListFragment extends EmptyStateFragment {

    /**
     * Receives the event notes cursor from loader 1; its rows' item ids feed the click listener
     * built in setupContent.
     */
    private ViewTags noteAdapter;

    /**
     * Receives the attendee notes cursor from loader 8; stays null until ensureHeaderAdapter runs,
     * which is why onLoadFinished checks it.
     */
    private AttendeeCursorAdapter2 headerAdapter;

    /**
     * Receives the index notes cursor from loader 2.
     */
    private EventTypeCursorAdapter emptyAdapter;

    /**
     * Receives the venue notes cursor from loader 4.
     */
    private VenueListAdapter messageAdapter;

    /**
     * Filter handed to every notes loader; empty until setupContent reads the "type" argument.
     */
    private String[] types = new String[0];
    /**
     * Becomes true once any finished loader in the current cycle returned rows; startLoader resets
     * it.
     */
    private boolean hasData;
    private androidx.loader.app.LoaderManager loaderManager;
    // bit set of the loaders whose data has not arrived yet
    private int pendingLoaders;


    /**
     * Adds the attendee sub-adapter on first use only, so repeated calls never add it twice.
     */
    private void ensureHeaderAdapter() {
        if (null == headerAdapter) {

            headerAdapter = new AttendeeCursorAdapter2(getActivity());
            headerAdapter.setQuery(SemanticStrings.attendeeListAttendeesTitle());
            adapter.a(headerAdapter);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // adapter stays null until setupContent runs, so resume reloads only once the content
        // exists.
        if (null != adapter) {

            // reload the data
            startLoader();

        }
    }

    /**
     * Adapters are created only while adapter is null, so later calls skip straight to
     * startLoader.
     */
    @Override
    public void setupContent() {
        // check if we already have an adapter
        if (null == adapter) {

            // get the types from the arguments
            final Bundle args = getArguments();

            if (null != args) {
                types = args.getStringArray("type");
            }

            onDataLoaded();

            // create the main adapter
            adapter = new c.c.a.a.b_2();

            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item id is read from the clicked view's tags and posted as an
                    // EventItem2.
                    long value = ViewTags.getItemId(v);
                    ReplaceInfoUtil.post(new EventItem2(value));
                }
            };
            noteAdapter = ViewTags.create(getActivity(), null, clickListener, null);
            noteAdapter.setShowAutoHeader(true);
            noteAdapter.setShowDayHeaders(false);
            adapter.a(noteAdapter);

            emptyAdapter = new EventTypeCursorAdapter(getActivity(), true, null);
            // With the default-header flag the index notes form one named, ungrouped section;
            // otherwise grouping and tier headers follow the favorites index flags.
            if (AppConfig2.favNotesIndexUseDefaultHeader()) {
                emptyAdapter.setGroupBySection(false);
                emptyAdapter.setSectionName(

                        SemanticStrings.searchIndexHeaderM());
            } else {
                emptyAdapter.setGroupBySection(AppConfig2.favoritesIndexShowAutoHeader());
                emptyAdapter.setShowHeaders(AppConfig2.favoritesIndexShowTierHeader());
            }
            adapter.a(emptyAdapter);

            messageAdapter = new VenueListAdapter(this, null);

            messageAdapter.setSearchText( SemanticStrings.searchVenueHeaderM());
            adapter.a(messageAdapter);

            // The attendee section is added only when attendee data is ready; startLoader applies
            // the same test before restarting loader 8.
            if (getLoaderId()) {

                ensureHeaderAdapter();

            }

            // set the main adapter
            setListAdapter(adapter);

            setLoadingVisible(false);

        }

        // Runs on every call, including when the adapters already exist.
        startLoader();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // startLoader uses this manager, so it relies on onCreate having run first.
        loaderManager = androidx.loader.app.LoaderManager.getInstance(this);
    }

    @Override
    public String getTbaSubtitle() {
        return getString(com.selbero.azimov.StringRes.no_notes_subtitle);
    }

    @Override
    public String getTbaTitle() {
        return getString(com.selbero.azimov.StringRes.no_notes_title);
    }

    @Override
    public Drawable getMegaphoneIcon() {
        return null;
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Each id equals its bit in pendingLoaders, so one number serves as loader id and pending
        // flag.
        switch(id) {
            case 8:
                return NoteDatabase.createAttendeeNotesLoader(getActivity(), types);
            case 1:
                return NoteDatabase.createEventNotesLoader(getActivity(), types);
            case 2:
                return NoteDatabase.createIndexNotesLoader(getActivity(), types);
            case 4:
                return NoteDatabase.createVenueNotesLoader(getActivity(), types);
        }

        // Any other id falls back to CategoryList.createEmpty.
        return CategoryList.createEmpty(getContext());
    }


    /**
     * Any note change restarts all loaders.
     */
    @Subscribe
    public void onNoteChanged(NoteDatabase.NoteChangedEvent event) {
        // reload the data set to make sure the info is there
        startLoader();
    }

    /**
     * Only redraws the event notes rows; no cursor is reloaded.
     */
    @Subscribe
    public void onRegistrationStateChanged(StatusHolder holder) {

        // notify the adapter that data has refreshed
        if (null != noteAdapter) noteAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onStatusChange(FavoriteEvent event) {
        // reload data
        reloadData();
    }

    /**
     * Start the loader that loads the cursor with the actual
     * data to display
     */
    @Override
    protected void startLoader() {
        // Both flags reset before the isAdded check, so a detached fragment ends with nothing
        // pending and no data.
        hasData = false;
        pendingLoaders = 0;

        // check if we can load data at all
        if (!isAdded()) {
            return;
        }

        // Each restart sets its bit right after; with attendee data ready pendingLoaders ends at
        // 1|2|4|8 = 15, otherwise at 7.
        loaderManager.restartLoader(1, null, this);
        pendingLoaders |= 1;

        loaderManager.restartLoader(2, null, this);
        pendingLoaders |= 2;

        loaderManager.restartLoader(4, null, this);
        pendingLoaders |= 4;
        if (getLoaderId()) {
            loaderManager.restartLoader(8, null, this);
            pendingLoaders |= 8;
        }

    }

    /**
     * True only when the attendee database is ready and holds an attendee list.
     */
    public boolean getLoaderId() {
        AttendeeSync api = AttendeeSync.getInstance();
        return api.isDbReady() && api.hasAttendeeList();
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader,
                               Cursor data) {

        int id = loader.getId();

        switch (id) {
            case 8: {


                if (null != headerAdapter) {
                    headerAdapter.swapCursor(data);
                }
                // The bit is cleared even when headerAdapter is null, so the cycle can still
                // complete.
                pendingLoaders = pendingLoaders & ~8;

                break;
            }
            case 1: {
                noteAdapter.swapCursor(data);
                // Masking clears the bit set in startLoader. For example, 15 becomes 14 once the event
                // notes arrive.
                pendingLoaders = pendingLoaders & ~1;

                break;
            }
            case 2: {
                emptyAdapter.swapCursor(data);
                pendingLoaders = pendingLoaders & ~2;

                break;
            }
            case 4: {
                messageAdapter.swapCursor(data);
                pendingLoaders = pendingLoaders & ~4;

                break;
            }
        }

        // flag the presence of data
        hasData |= (null != data && data.getCount() > 0);



        // Only the last loader to finish updates the view; from 15, three results leave one bit
        // set and nothing changes until the fourth.
        if (pendingLoaders == 0) {
            // set the main adapter
            setListAdapter(adapter);
            setLoadingVisible(false);
            setEmptyVisible(hasData);
        }

    }

    @Override
    protected CategoryList loadAds() {
        return null;
    }
}
