/*
 * Shows the user's direct-message conversations from the InboxStats cursor loader. It adds an
 * empty-state message when there are no rows, and reloads on resume and on conversation-deleted or
 * new-message bus events. setupContent builds the list adapter once. onLoadFinished gives each new
 * cursor to DirectMessageAdapter and switches the empty state, and onLoaderReset detaches the
 * cursor. Resuming also starts a server sync of direct messages when the network is available.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import app.strings.SemanticStrings;

import com.selbero.azimov.adapters.DirectMessageAdapter;
import com.selbero.azimov.adapters.ShareStatusController;
import com.selbero.azimov.model.userdata.InboxStats;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.util.NetworkUtils;

public class DirectMessagesFragment extends BaseContentFragment {

    // data
    private DirectMessageAdapter directMessageAdapter;
    private ShareStatusController emptyStateHelper;

    private void reloadCursor() {
        // Loader id 0 is restarted; onCreateLoader ignores the id and always builds the InboxStats
        // loader.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // reload
        reloadCursor();

        // sync
        if (NetworkUtils.isNetworkAvailable()) {
            AttendeeMessagingApi
                    .getInstance()
                    .syncDirectMessages(getContext());
        }
    }

    @Override
    protected void setupContent() {
        // Attaches the attendee database before any loader query runs against it.
        AttendeeSync.getInstance().attachDb();

        // setup adapter
        final c.c.a.a.b_2 adapter = new c.c.a.a.b_2();
        directMessageAdapter = new DirectMessageAdapter(this);
        adapter.a(directMessageAdapter);

        // add share status
        emptyStateHelper =
                new ShareStatusController(
                        SemanticStrings.attendeeDirectMessageEmpty());
        // Hidden at first so the empty message does not show before the first load finishes.
        emptyStateHelper.hide();
        adapter.a(emptyStateHelper);

        setListAdapter(adapter);
        // The list stays in its loading state until onLoadFinished shows it.
        setListShownNoAnimation(false);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return InboxStats.createLoader(
                getContext());
    }

    @Subscribe
    public void onDirectMessageThreadRead(
            AttendeeMessagingApi.ConversationDeletedEvent event) {
        reloadCursor();
    }

    @Subscribe
    public void onNewDirectMessageReceived(
            AttendeeMessagingApi.NewMessagesEvent event) {
        reloadCursor();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader,
            Cursor result) {
        directMessageAdapter.setCursor(result);
        updateEmptyState(result);
        setListShownNoAnimation(true);
    }

    /**
     * Update empty state view based on whether the data set contains data
     * or not
     */
    private void updateEmptyState(Cursor result) {
        // A null cursor counts as empty, the same as zero rows.
        if (result == null || result.getCount() <= 0) {
            if (emptyStateHelper != null) {
                emptyStateHelper.show();
            }
        } else {
            if (emptyStateHelper != null) {
                emptyStateHelper.hide();
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // Drops the cursor reference when the loader is reset.
        if (directMessageAdapter != null)
            directMessageAdapter.setCursor(null);
    }
}
