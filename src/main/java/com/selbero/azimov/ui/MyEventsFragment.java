/*
 * Shows the signed-in user's events in two lists, upcoming and attended, fed from the local
 * EventDatabase. The event ids come from a server list cached in PreferenceStore. onResume decides
 * the path. Signed out, the lists are cleared and the status is AUTH_REQUIRED. Online, cached ids
 * are shown, then the token is refreshed or data is fetched. Offline, the cache is shown or the
 * status is FAILED. fetchData runs a StringRequest on a new thread. onDataLoaded stores the
 * returned ids as "(id,id,…)", which showData later passes to the database queries.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.db.EventDatabase;
import com.selbero.azimov.multievent.EventListAdapter;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.JsonGetRequest;
import com.selbero.azimov.services.StringRequest;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.services.SyncRefreshTokenRequest;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment which shows the user's upcoming and attended events.
 * <p/>
 */
public class MyEventsFragment extends AbsMultiEventPicker {
    /**
     * Both adapters are created in setupAdapters; clearAdapters and showData need it to have run
     * first.
     */
    private EventListAdapter upcomingAdapter;
    private EventListAdapter attendedAdapter;
    /**
     * Set by initClickListener and handed to each request in fetchData, so that call must come
     * before any fetch.
     */
    private StringRequest.ResponseListener catalogListener;


    /**
     * Clear all list adapters
     */
    private void clearAdapters() {
        // A null cursor empties each list, so a signed-out user sees no stale events.
        upcomingAdapter.changeCursor(null);
        attendedAdapter.changeCursor(null);
    }

    /**
     * Return the cache time
     */
    private long getCacheTime() {
        // Returns an expiry time in milliseconds, compared in onResume against
        // System.currentTimeMillis.
        if (!AppConfig2.multiDbPicker()) {
            return SyncPrefs.getExternalTokenExpires();
        }

        return SyncPrefs.getDefaultTokenExpires(Controller.getContext());
    }

    /**
     * Return true if we a re logged in
     */
    private boolean isLoggedIn() {
        // Single-database mode checks the external login; multi-database mode checks for a current
        // user token.
        if (!AppConfig2.multiDbPicker()) {
            return SyncPrefs.isLoggedIn();
        } else {
            return SyncPrefs.hasCurrentUserToken();
        }
    }

    /**
     * Refresh the token and retrieve data from server.
     */
    private void refreshFromServer() {
        // On success the callback fetches fresh data; on failure it ends the spinner and, on HTTP
        // 401, opens the login screen.
        SyncRefreshTokenRequest
                .start(getActivity(), (loggedIn, errorCode) -> {

                    // The callback may arrive after the fragment's activity is gone; it is skipped
                    // then, since UI work needs a live activity.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        AppUtil.runOnUiThread(getActivity(), () -> {
                                    if (loggedIn) {
                                        fetchData(createRequest());
                                    } else {
                                        // Only a LOADING status becomes FAILED, so results already
                                        // shown are not overwritten by the error.
                                        if (MyEventsFragment.this.status == Status.LOADING) {
                                            // this requires the spinner to stop and show error
                                            MyEventsFragment.this.status = Status.FAILED;
                                            MyEventsFragment.this.updateStatusIndicator();
                                        }

                                        if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                            // show the login activity
                                            MyEventsFragment.this.startActivity(new Intent(MyEventsFragment.this.getActivity(), LoginFragmentActivity.class));
                                        }
                                    }
                                }
                        );

                    }
                });
    }


    @Override
    public void onResume() {
        // The login check runs on every resume, so signing in elsewhere and returning starts the
        // data load.
        super.onResume();

        //** data loading
        ApiRequest request = createRequest();

        // Captured once for the showData calls below.
        FragmentActivity context = getActivity();

        // AUTH_REQUIRED is reset to LOADING in the logged-in branch, so a user who was shown the
        // login prompt gets a spinner on return.
        if (!isLoggedIn()) {
            // clear any adapters
            clearAdapters();
            // show auth required
            status = Status.AUTH_REQUIRED;
        } else {
            // are we waiitng for Auth ?
            if (status == Status.AUTH_REQUIRED) {
                // reset - switch from auth required to loading
                status = Status.LOADING;
            }
            // is there a network connection ?
            if (NetworkUtils.isNetworkAvailable()) {
                // have we cached the data/
                if (PreferenceStore.getInstance().contains("PREF_CACHE_MY_EVENTS")) {
                    // Cached ids are shown at once; the network work below replaces them when it
                    // returns.
                    showData(context);
                }

                // if local db has expired
                long now = System.currentTimeMillis();
                long t = getCacheTime();
                // Once the expiry time has passed (now > t), the token is refreshed before
                // fetching; otherwise the request goes out directly.
                if (now > t) {
                    // try get the db
                    refreshFromServer();
                } else {

                    // pull in data from our server.
                    fetchData(request);
                }
            } else {
                // do we have cached data
                if (!PreferenceStore.getInstance().contains("PREF_CACHE_MY_EVENTS")) {
                    // show failed
                    status = Status.FAILED;
                    // update the status indicator
                    updateStatusIndicator();
                } else {
                    // show the cached data
                    showData(context);
                }
            }

        }

        // Runs on every path, including after the offline-failure branch's own call.
        updateStatusIndicator();
    }

    @Override
    public void setupAdapters(Context context, c.c.a.a.b_2 compositeAdapter) {
        // The upcoming list is added first, so it sits above the attended list in the combined
        // adapter.
        upcomingAdapter = new EventListAdapter(context, LayoutIds.row_2lines, getString(StringRes.multievent_picker_upcoming_events), null, itemClickListener);
        compositeAdapter.a(upcomingAdapter);

        attendedAdapter = new EventListAdapter(context, LayoutIds.row_2lines, getString(StringRes.multievent_picker_attended_events), null, itemClickListener);
        compositeAdapter.a(attendedAdapter);
    }

    @Override
    public void showData(Context context) {

        // A detached fragment can't use its adapters' views, so the callers' data is ignored.
        if (isDetached()) {
            return;
        }

        // With no cache entry nothing changes, including the status.
        if (PreferenceStore.getInstance().contains("PREF_CACHE_MY_EVENTS")) {
            // The stored value already has the "(5,9)" form built in onDataLoaded; "()" is only a
            // fallback.
            String ids = PreferenceStore.getInstance().getString("PREF_CACHE_MY_EVENTS", "()");
            // Both lists query the same id set; one orders by start time ascending and the other
            // descending.
            Cursor c = EventDatabase.getInstance(context).queryEvents(ids, "time_start");
            Cursor desc = EventDatabase.getInstance(context).queryEventsDescending(ids, "time_start DESC");
            upcomingAdapter.changeCursor(c);
            attendedAdapter.changeCursor(desc);

            // EMPTY only when both cursors have no rows; one non-empty list is enough for SUCCESS.
            if ((upcomingAdapter.getCount() <= 0) && (attendedAdapter.getCount() <= 0)) {
                status = Status.EMPTY;
            } else {
                status = Status.SUCCESS;
            }

            updateStatusIndicator();
        }

    }

    protected void loadEvents() {
        // The listener must exist before the adapters, which take itemClickListener in
        // setupAdapters.
        initClickListener();
        initAdapter(getActivity());
    }

    @Override
    protected ApiRequest createRequest() {
        // A plain GET to the configured my-events URL, with no body.
        ApiRequest request = ApiRequest.create(Controller.getContext(), getString(StringRes.API_myevents_url));
        request.useGet();
        return request;
    }


    @Override
    protected void initClickListener() {
        super.initClickListener();
        // ContentLoadCallback receives the response for this fragment; fetchData passes it to each
        // request.
        catalogListener = new ContentLoadCallback(this);
    }

    @Override
    public void updateStatusIndicator() {
        super.updateStatusIndicator();
        try {
            // Only EMPTY gets extra UI here; other statuses keep what the base class set.
            switch (status) {
                case SUCCESS:
                    break;
                case LOADING:
                    break;
                case EMPTY:
                    emptyLayout.setVisibility(View.VISIBLE);
                    this.extraButton.setVisibility(View.INVISIBLE);
                    emptyText.setText(getString(StringRes.multievent_picker_no_my_event_msg));
                    break;
            }
        } catch (IllegalStateException e) {
            // getString throws IllegalStateException once the fragment is detached; that is logged
            // instead of thrown.
            Logger.log(this, "updateStatusIndicator", e);
        }
    }

    @Override
    protected void fetchData(ApiRequest request) {
        String requestUrl = request.getUrl();
        // A configured class replaces the default JsonGetRequest; it must offer a (Context,
        // String, ResponseListener) constructor.
        Class stringRequestClass = AppConfig2.favoriteSyncGetmyeventsClass();
        StringRequest req = null;
        if (stringRequestClass != null) {
            Constructor constructor = null;
            try {
                constructor = stringRequestClass.getConstructor(Context.class, String.class, StringRequest.ResponseListener.class);
            } catch (NoSuchMethodException e) {
                Logger.log(this, "downloadCatalog", e);
                // Without that constructor no request is made.
                return;
            }
            try {
                // Failures in the constructor are logged and leave req null, which stops the fetch
                // below.
                req = (StringRequest) constructor
                        .newInstance(getActivity(), requestUrl, catalogListener);
            } catch (java.lang.InstantiationException e) {
                Logger.log(this, "downloadCatalog", e);
            } catch (IllegalAccessException e) {
                Logger.log(this, "downloadCatalog", e);
            } catch (InvocationTargetException e) {
                Logger.log(this, "downloadCatalog", e);
            }
        } else {
            req = new JsonGetRequest(getActivity(), requestUrl, catalogListener);
        }
        if (req == null) {
            return;
        }
        // The request is a Runnable and runs on its own thread, off the UI thread.
        Thread thread = new Thread(req);
        thread.start();
    }

    @Override
    public void onDataLoaded(Context context, String json) {
        String csv = "";
        try {
            // Expects a JSON array of objects, each with an "EventID" field.
            JSONArray myEvents = new JSONArray(json);
            for (int i = 0; i < myEvents.length(); i++) {

                JSONObject evt = myEvents.getJSONObject(i);
                // Ids are comma-joined: [{"EventID":"5"},{"EventID":"9"}] gives "5,9".
                if (csv.length() > 0) {
                    csv += "," + evt.getString("EventID");
                } else {
                    csv += evt.getString("EventID");
                }
            }
        } catch (JSONException e) {
            Logger.log(this, "refreshCache", e);
        }

        // Stored wrapped in parentheses, e.g. "(5,9)". After a parse error the ids read so far are
        // still stored; unparsable input stores "()".
        PreferenceStore.getInstance().putString("PREF_CACHE_MY_EVENTS", "(" +
                csv
                + ")"
        );
    }

}
