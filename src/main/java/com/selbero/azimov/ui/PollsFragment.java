/*
 * Shows the live polls of one session in a swipe-to-refresh list, fed by a cursor loader. The
 * session id comes from the arguments in onCreate. pollId chooses between all polls of the session
 * when it is null and a single poll when it is set. onViewCreated builds the adapter, restarts the
 * loader and starts a server sync through SessionLiveApi. A PollsSyncedEvent for this session
 * reloads the cursor. A back press first closes an open poll by clearing pollId and reloading.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.core.analytics.events.SettingsEvent;
import app.strings.AppConfig2;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.PollAdapter;
import com.selbero.azimov.model.userdata.PollLoaders;
import com.selbero.azimov.interfaces.Enableable2;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.view.SwipeRefreshListView;

public class PollsFragment extends BaseFragment2 implements Enableable2, androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {

    PollAdapter adapter;
    SwipeRefreshListView listView;
    private String sessionId;
    /**
     * Null means the whole session list is shown and a value means one poll is open. It drives the
     * loader choice, the adapter filter and back handling, and is kept across recreation through
     * the saved state.
     */
    Integer pollId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //find controls
        listView = (SwipeRefreshListView) view.findViewById(IdResources.pull_to_refresh_list);

        // Set empty view
        listView.setEmptyView(createEmptyView());

        //has a swipe refresh layout
        listView.setOnRefreshListener(new RefreshListener2(this));

        //create the adapter
        listView.setAdapter(null);
        // The adapter is built here, so shouldFilterPolls sees pollId as it stands at this moment.
        listView.setAdapter(createAdapter());

        //load data
        loadData();
        loadPolls();
    }

    protected void loadData() {
        // restartLoader drops any existing loader with id 0, so onCreateLoader runs again and
        // picks up the current pollId. initLoader would reuse the old query.
        getLoaderManager().restartLoader(0, null, this);
    }

    protected int getLayoutId() {
        return LayoutIds.session_live_polls;
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Example: a null pollId loads every poll of the session; a pollId of 7 loads only poll 7
        // of that session.
        if (pollId == null) {
            return PollLoaders.forSession(getContext2(), getSessionId());
        } else {
            return PollLoaders.forPoll(getContext2(), getSessionId(), pollId);
        }
    }

    /**
     * On load finished
     * 
     * @param loader
     * @param data
     */
    @Override
    public void onLoadFinished(final androidx.loader.content.Loader<Cursor> loader, final Cursor data) {
        adapter.swapCursor(data);
    }

    /**
     * On loader reset
     * 
     * @param loader
     */
    @Override
    public void onLoaderReset(final androidx.loader.content.Loader<Cursor> loader) {
        if (adapter != null) {
            // Releases the adapter's old cursor. The null check covers a reset that arrives before
            // the adapter exists.
            adapter.swapCursor(null);
        }
    }

    protected BaseCursorAdapter createAdapter() {
        final boolean filter = shouldFilterPolls();
        adapter = new PollAdapter(getActivity(), filter, new LivePollAnswerListener(this));
        // Only the unfiltered list gets a tab-select listener. Example: the live list is enabled
        // and no poll is open.
        if (!filter) {
            adapter.setListener(new TabSelectClickListener(this));
        }
        return adapter;
    }

    protected View createEmptyView() {

        //get the title text
        final String title = getString(StringRes.list_polls_empty);
        final String sub = getString(StringRes.list_polls_empty_sub);

        //create view
        final View container = View.inflate(getContext2(), LayoutIds.empty_message, null);

        //now get all visuals
        ((ImageView) container.findViewById(IdResources.empty_picture)).setImageResource(DrawableIds.placeholder_polls);
        ((TextView) container.findViewById(IdResources.empty_title)).setText(title);

        //try the subtitle
        final TextView body = (TextView) container.findViewById(IdResources.empty_subtitle);

        //set body or hide it
        if (!TextUtils.isEmpty(sub)) {
            body.setText(sub);
        } else {
            // A null or empty subtitle string hides the view rather than leaving a blank line.
            body.setVisibility(View.GONE);
        }

        return container;
    }

    @Override
    protected boolean hasDefaultBackground() {
        // Makes BaseFragment2 apply the default background to the root view in onViewCreated.
        return true;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // This is stored even when pollId is null, so the key is always present and restores as
        // null.
        outState.putSerializable("ARG_POLL_ID", pollId);
        super.onSaveInstanceState(outState);
    }

    /**
     * detect if we currently show a poll, or redirect to all polls page
     * 
     * @return 
     */
    private boolean shouldFilterPolls() {
        // Filter when the live polls list is disabled or when a poll is open. Example: list
        // enabled and pollId null gives false.
        return !AppConfig2.livePollsListEnabled() || pollId != null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Restores the open poll after recreation; a saved null leaves pollId null.
        if (savedInstanceState != null && savedInstanceState.containsKey("ARG_POLL_ID")) {
            this.pollId = (Integer) savedInstanceState.getSerializable("ARG_POLL_ID");
        }

        // getNavigation is null when the arguments carry no navigation Uri, and then nothing is
        // tracked.
        if (getNavigation() != null) {
            trackEvent(new SettingsEvent(getNavigation(), "Open", "SessionLivePolls"));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the session id
        sessionId = getArguments().getString("details_session_id");
    }

    @Override
    public boolean isEnabled2() {
        //only if we're showing a poll, we consume the back
        if (pollId == null) {
            // No poll is open, so the back press is not consumed.
            return false;
        }
        
        //trigger a close on the actual polls
        pollId = null;
        // Results display is switched off before the reload. With pollId now null, the reload
        // queries the whole session again.
        adapter.setShowResults(false);
        loadData();
        return true;
    }

    @Subscribe
    public void onPollsUpdated(final SessionLiveApi.PollsSyncedEvent event) {
        // Events for other sessions are ignored. Because usesBusOnResume returns true, this
        // subscriber is registered only between onResume and onPause.
        if (getSessionId().equals(event.sessionId)) {
            loadData();
        }
    }

    @Override
    public boolean usesBusOnResume() {
        return true;
    }

    final void loadPolls() {
        // Starts a server sync of this session's polls, reporting to PollsResultListener. It runs
        // every time the view is created.
        SessionLiveApi.getInstance().syncPolls(getActivity(), getSessionId(), new PollsResultListener(this));
    }

    final String getSessionId() {
        return sessionId;
    }
}
