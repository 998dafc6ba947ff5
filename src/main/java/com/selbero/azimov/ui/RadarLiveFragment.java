/*
 * Shows people tied to a live session in a RecyclerView, fed by cursor loaders whose results fill
 * separate lists in ContactListAdapter. The session id comes from the "details_session_id"
 * argument and is parsed lazily into a DataObject. On start it registers with the EventBus,
 * fetches radar details for the session and joins it unless it was joined recently. Bus events for
 * database readiness, joining, leaving and favorite changes restart loaders. With no network at
 * view creation, the active flag blocks every reload and a no-internet view with a retry button
 * replaces the list.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.adapters.ContactListAdapter;
import com.selbero.azimov.collection.AttendeeList;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fragment that shows Radar users
 *
 */
public class RadarLiveFragment extends Fragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Each id names one loader in the callbacks below, so the values must stay distinct.
     */
    private static final int ID_LOADER_ATTENDEES = 16559;
    private static final int ID_LOADER_ALL = 16560;
    private static final int ID_LOADER_SPEAKERS = 16561;
    private static final int ID_LOADER_FAVORITES = 16562;
    private static final int ID_LOADER_OFFLINE = 16563;
    private RecyclerView recyclerView;
    private ContactListAdapter adapter;
    private FrameLayout noInternetContainer;
    /**
     * Cleared by setupViews when offline; reloadAll and reloadFavorites do nothing while it is
     * false.
     */
    private boolean active = true;

    private Context getAppContext() {
        // Needs the fragment to be attached, since getActivity returns null otherwise.
        return getActivity().getApplicationContext();
    }

    private boolean isContentUnavailable() {
        // True when the session is reported as left, no filter exists, or the fragment is
        // detached; the ALL, FAVORITES and OFFLINE loaders then return an empty loader instead of
        // querying.
        return isCurrentsUserActive() || filter == null || getActivity() == null;
    }

    SwipeRefreshLayout refreshLayout;
    /**
     * The currents session ID
     */
    private String sessionId;

    /**
     * Starts as an empty AttendeeList in onCreate; its other, allowed and blocked serial sets
     * choose which attendees the ALL, FAVORITES and OFFLINE loaders query.
     */
    AttendeeList filter;
    private DataObject session;

    private String getSessionId() {
        // Read once and cached; arguments must be set, or getArguments returns null here.
        if (null == sessionId) {
            sessionId = getArguments().getString("details_session_id");
        }
        return sessionId;
    }

    final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    private boolean isCurrentsUserActive() {
        // True when SessionLiveApi reports the parsed session as left.
        return SessionLiveApi.getInstance().isLeft(getSession());
    }

    private void setupAdapter() {
        adapter = new ContactListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void showNoInternetView() {
        View noInternetView = LayoutInflater.from(getAppContext()).inflate(LayoutIds.no_internet,
                noInternetContainer, false);
        Button btnTryAgain = noInternetView.findViewById(IdResources.btn_try_again);
        // The retry button gets a CenterMapClickListener bound to this fragment; the view is
        // inflated unattached and then added to the container explicitly.
        btnTryAgain.setOnClickListener(new CenterMapClickListener(this));
        noInternetContainer.addView(noInternetView);
    }

    final void setupViews() {
        // Set the linear layout for the RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getAppContext());
        // The layout manager is set in both branches, so the list is laid out even when it is
        // hidden.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Network is checked only here, once per view creation, so a later change in connectivity
        // does not flip active.
        if (isNetworkAvailable()) {
            active = true;
            setContentVisible(false);
            // Setup the adapter for the RecyclerView
            setupAdapter();
            // Pull-to-refresh restarts the loaders.
            refreshLayout.setOnRefreshListener(this::reloadAll);
        } else {
            // With no listener, a pull gesture starts no reload while offline.
            refreshLayout.setOnRefreshListener(null);
            active = false;
            setContentVisible(true);
            showNoInternetView();
        }

    }

    private void leaveSession() {
        SessionLiveApi sessionLiveApi = SessionLiveApi.getInstance();

        // Joins through SessionLiveApi unless the session is null or hasRecentlyJoined says it was
        // joined recently, so repeated onStart calls do not join again each time.
        if (null != session && !sessionLiveApi.hasRecentlyJoined(session)) {
            sessionLiveApi.joinSession(session);
        }
    }

    private void reloadFavorites() {
        // Restarts only the three loaders that read filter, leaving the speakers list as it is.
        if (active) {
            getLoaderManager().restartLoader(ID_LOADER_ALL, null /* args */, this);
            getLoaderManager().restartLoader(ID_LOADER_FAVORITES, null /* args */, this);
            getLoaderManager().restartLoader(ID_LOADER_OFFLINE, null /* args */, this);
        }
    }

    final void reloadAll() {
        if (active) {
            getLoaderManager().restartLoader(ID_LOADER_ALL, null /* args */, this);
            getLoaderManager().restartLoader(ID_LOADER_SPEAKERS, null /* args */, this);
            getLoaderManager().restartLoader(ID_LOADER_FAVORITES, null /* args */, this);
            getLoaderManager().restartLoader(ID_LOADER_OFFLINE, null /* args */, this);
        }
    }

    private DataObject getSession() {
        // The cache test is for null, so if parseSessionKey yields null, parsing is tried again on
        // the next call.
        if (null == session) {
            session = SessionLiveApi.parseSessionKey(getSessionId());
        }
        return session;
    }

    /**
     * Utility method that allows to toggle views using boolean value
     */
    private void setContentVisible(boolean isLoading) {
        // The flag means showing the no-internet container: true hides the list and shows the
        // container, false does the reverse.
        recyclerView.setVisibility(ImageUtils.toVisibility(!isLoading));
        noInternetContainer.setVisibility(ImageUtils.toVisibility(isLoading));
    }

    @Override
    public void onStart() {
        // Subscribes and joins on every call, while bus events are received only between this
        // registration and the unregister in onStop.
        super.onStart();
        // Register to the EventBus
        EventBus.register(this);

        // Fetches radar details with a JsonArrayCallback bound to this fragment before joining the
        // session.
        subscribeToSession();

        leaveSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_radar_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before setupViews, which uses recyclerView, refreshLayout and
        // noInternetContainer.
        bindViews(view);

        setupViews();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(IdResources.rv_radar);
        noInternetContainer = view.findViewById(IdResources.fl_no_internet);
        refreshLayout = view.findViewById(IdResources.srl_refresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty filter exists before any callback, so isContentUnavailable passes its filter
        // check and the serial getters have data; the following getSession call caches the parsed
        // session early.
        filter = new AttendeeList(new JSONArray());

        // Initialize session
        getSession();

    }

    protected void subscribeToSession() {
        // Also called when a JoinSessionEvent arrives for this session, so the details are fetched
        // again after joining.
        SessionLiveApi.getInstance()
                .fetchRadarDetails(getSessionId(), new JsonArrayCallback(this));
    }

    @Override
    public void onStop() {
        // Unregister to EventBus
        EventBus.unregister(this);
        super.onStop();
    }

    /* Called when the attendee database is ready */
    @Subscribe
    public void onAttendeeDBReady(AttendeeSync.DbAttachedEvent event) {
        // Reloads every loader, because the queries read from the attendee database.
        reloadAll();
    }


    /* The currents user joins the session */
    @Subscribe
    public void onCurrentsUserJoined(SessionLiveApi.JoinSessionEvent event) {
        // Events for other sessions are ignored; equals is called on event.sessionId, so it must
        // not be null.
        boolean isCurrentSession = event.sessionId.equals(getSessionId());
        if (isCurrentSession) {
            subscribeToSession();
        }
    }

    /* The currents user left the session */
    @Subscribe
    public void onCurrentsUserLeft(SessionLiveApi.LeaveSessionEvent event) {
        boolean isCurrentSession = event.sessionId.equals(getSessionId());
        if (isCurrentSession) {
            // After leaving, isContentUnavailable is true, so ALL, FAVORITES and OFFLINE come back
            // from CategoryList.emptyLoader instead of queries.
            reloadAll();
        }
    }

    @Subscribe
    public void onFavoriteChange(FavoriteEvent event) {
        // Favorite changes leave the speakers loader untouched.
        reloadFavorites();
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The logged in user's id is passed to the queries; the offline query gets an
        // empty string instead.
        String timestamp = Long.toString(AttendeeSync.getInstance().getDbTimestamp());
        // For example, id 16562 with a filter set, the session not left and the fragment attached
        // returns queryAttendees(activity, -1L, filter.getAllowedSerials(), timestamp); once the
        // session is left, the same id returns an empty loader.
        switch (id) {
            case ID_LOADER_ALL:
                if (isContentUnavailable()) {
                    return CategoryList.emptyLoader(getAppContext());
                } else {
                    // Each of the three filter-based queries passes -1L as the second argument and
                    // differs only in the serial set it uses.
                    return Attendee.queryAttendees(
                            getActivity(),
                            -1L,
                            filter.getOtherSerials(),
                            timestamp);
                }

            case ID_LOADER_ATTENDEES:
                return Attendee.queryAttendees(getActivity(), timestamp);
            case ID_LOADER_SPEAKERS:
                DataObject currentSession = getSession();
                // Speakers come only from an EventItem2 session's own loader; any other session
                // type gets an empty loader.
                if (currentSession instanceof EventItem2) {
                    return ((EventItem2) currentSession).getSessionLoader(getActivity());
                } else {
                    return CategoryList.emptyLoader(getAppContext());
                }
            case ID_LOADER_FAVORITES:
                if (isContentUnavailable()) {
                    return CategoryList.emptyLoader(getAppContext());
                } else {
                    return Attendee.queryAttendees(
                            getActivity(),
                            -1L,
                            filter.getAllowedSerials(),
                            timestamp);
                }

            case ID_LOADER_OFFLINE:
                if (isContentUnavailable()) {
                    return CategoryList.emptyLoader(getAppContext());
                } else {
                    // Unlike the other filter-based queries, this one passes an empty string
                    // instead of the database timestamp.
                    return Attendee.queryAttendees(
                            getActivity(),
                            -1L,
                            filter.getBlockedSerials(),
                            "");
                }

            default:
                return null;
        }
    }


    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // Each loader fills its own adapter list: ALL fills attendees, SPEAKERS fills speakers,
        // FAVORITES fills favorites and OFFLINE fills social items; other ids are ignored.
        switch (loader.getId()) {
            case ID_LOADER_ALL:
                applyListCursor(data);
                break;
            case ID_LOADER_SPEAKERS:
                applyAttendeesCursor(data);
                break;
            case ID_LOADER_FAVORITES:
                applyNearbyCursor(data);
                break;
            case ID_LOADER_OFFLINE:
                applyOfflineCursor(data);
                break;
            default:
                return;
        }
    }

    private void applyOfflineCursor(Cursor data) {
        // A null cursor leaves the adapter's current social list unchanged.
        if (data == null) {
            return;
        }
        ArrayList<Attendee> attendeeList = new ArrayList<>();

        while (data.moveToNext()) {
            // Column 0 of each row is taken as the attendee id; the cursor is closed once every
            // row has been read.
            Attendee attendee = new Attendee(data.getLong(0));
            attendeeList.add(attendee);
        }

        data.close();
        // Update the ContactListAdapter
        adapter.setSocialItems(attendeeList);
    }

    private void applyNearbyCursor(Cursor data) {
        // A null cursor leaves the current favorites list unchanged.
        if (data == null) {
            return;
        }
        ArrayList<Attendee> attendeeList = new ArrayList<>();

        while (data.moveToNext()) {
            Attendee attendee = new Attendee(data.getLong(0));

            attendeeList.add(attendee);
        }

        data.close();
        // Update the ContactListAdapter
        adapter.setFavoriteItems(attendeeList);
    }

    private void applyAttendeesCursor(Cursor data) {
        ArrayList<Entity> speakerList = new ArrayList<>();

        // Builds Entity objects rather than Attendee objects, each from column 0 of a row.
        while (data.moveToNext()) {
            Entity entity = new Entity(data.getLong(0));
            speakerList.add(entity);
        }

        data.close();
        // Update the ContactListAdapter
        adapter.setSpeakerItems(speakerList);
    }


    private void applyListCursor(Cursor data) {
        ArrayList<Attendee> attendeeList = new ArrayList<>();

        // Each row's column 0 becomes an Attendee for the main list.
        while (data.moveToNext()) {
            Attendee attendee = new Attendee(data.getLong(0));

            attendeeList.add(attendee);
        }

        data.close();

        // Update the ContactListAdapter
        adapter.setAttendeeItems(attendeeList);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // Each reset clears only the matching adapter list, by setting an empty list.
        switch (loader.getId()) {
            case ID_LOADER_ALL:
                adapter.setAttendeeItems(new ArrayList<>());
                break;
            case ID_LOADER_SPEAKERS:
                adapter.setSpeakerItems(new ArrayList<>());
                break;
            case ID_LOADER_FAVORITES:
                adapter.setFavoriteItems(new ArrayList<>());
                break;
            case ID_LOADER_OFFLINE:
                adapter.setSocialItems(new ArrayList<>());
                break;
            default:
                return;
        }
    }

}
