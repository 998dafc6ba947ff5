package com.selbero.azimov.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.model.ContentUrls;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.ContentCache;
import com.selbero.azimov.multievent.EventLauncher;
import com.selbero.azimov.multievent.EventSelectListener;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

/**
 * Represents base class for a list of multiple events (for example, split into
 * "featured" and "all (nearby)" lists).
 */
public abstract class AbsMultiEventPicker extends BaseContentFragment {
    /**
     * Possible statuses
     */
    public enum Status {
        LOADING,
        AUTH_REQUIRED,
        FAILED,
        EMPTY,
        LOC_WAIT,
        /**
         * No case in updateStatusIndicator handles Page, so setting it leaves the indicator views
         * as they were.
         */
        Page,
        SUCCESS
    }

    /**
     * The status
     */
    public Status status = Status.LOADING;

    // some components
    protected EventSelectListener eventListener;
    /**
     * Set by initClickListener before initAdapter runs, so adapters built in setupAdapters can be
     * handed a non-null listener.
     */
    protected View.OnClickListener itemClickListener;
    protected View emptyLayout;
    protected TextView emptyText;
    protected Button extraButton;

    /**
     * Called to initialize adapters
     *
     * @param context  the context to use
     * @param combined the adapter to add to
     */
    public abstract void setupAdapters(final Context context,
                                       final c.c.a.a.b_2 combined);

    /**
     * Called when the loader is reset; nothing to do here
     */
    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> cLoader) {
    }

    /**
     * Called when the loader has finished; nothing to do here
     *
     * @param cLoader
     * @param cursor
     */
    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> cLoader, Cursor cursor) {
    }

    /**
     * The order matters. The click listener must exist before adapters are built, and the adapters
     * must be attached before loadData may call showData.
     */
    @Override
    protected void setupContent() {
        // get click listener for select event
        initClickListener();

        // attach the adapters
        initAdapter(getActivity());

        // fetch data
        final ApiRequest req = createRequest();
        loadData(req);

    }

    /**
     * initialize all adapters
     *
     * @param context
     */
    protected void initAdapter(final Context context) {
        // Every adapter from setupAdapters goes into one combined adapter, which is attached to
        // the list as a whole.
        final c.c.a.a.b_2 adapter = new c.c.a.a.b_2();
        setupAdapters(context, adapter);
        setListAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        // Re-applies the current status here because updateStatusIndicator returns early whenever
        // isAdded() is false, which leaves earlier changes unshown.
        super.onViewReady();

        // show current status
        updateStatusIndicator();
    }

    /**
     * Allow overriding the request
     *
     * @return
     */
    protected ApiRequest createRequest() {
        // This is the default request; subclasses may override it. Returning null makes loadData
        // show local data only and skip the fetch.
        return ContentUrls.createFeaturedCategoryRequest(Controller.getContext().getString(StringRes.cid));
    }

    /**
     * Initializes a click listener for select event
     */
    protected void initClickListener() {
        // A click does nothing without an event listener or without an EventItem tag on the view.
        // The tag is set when a row is bound.
        itemClickListener = view -> {
            if (eventListener == null)
                return;

            EventItem item = (EventItem) view.getTag();
            if (item == null)
                return;

            eventListener.onEventSelected(item);
        };
    }

    /**
     * Updates status indicator to the specified status
     */
    public void updateStatusIndicator() {
        // The status field may already have changed; only the views are skipped, and onViewReady
        // shows the status later.
        if (!isAdded()) {
            return;
        }

        // An IllegalStateException raised while updating is logged and swallowed. Views changed
        // before it keep their new state.
        try {
            switch (status) {

                case LOADING:
                    emptyLayout.setVisibility(View.VISIBLE);
                    extraButton.setVisibility(View.INVISIBLE);
                    emptyText.setText(getString(StringRes.loading) + "...");
                    break;

                case AUTH_REQUIRED:
                    emptyLayout.setVisibility(View.VISIBLE);
                    extraButton.setVisibility(View.VISIBLE);
                    extraButton.setText(getString(StringRes.login).toUpperCase());
                    // The login button gets its listener only in this state. Other states hide the
                    // button but do not clear the listener.
                    extraButton.setOnClickListener(view -> startActivity(new Intent(getActivity(), LoginFragmentActivity.class)));
                    emptyText.setText(getString(StringRes.multievent_picker_authentication_required));
                    break;

                case FAILED:
                    emptyLayout.setVisibility(View.VISIBLE);
                    extraButton.setVisibility(View.INVISIBLE);
                    emptyText.setText(getString(StringRes.multievent_picker_update_error_msg));
                    break;

                case EMPTY:
                    emptyLayout.setVisibility(View.VISIBLE);
                    extraButton.setVisibility(View.INVISIBLE);
                    emptyText.setText(getString(StringRes.multievent_picker_empty_msg));
                    break;

                case LOC_WAIT:
                    emptyLayout.setVisibility(View.VISIBLE);
                    extraButton.setVisibility(View.INVISIBLE);
                    emptyText.setText(getString(StringRes.multievent_picker_location_wait));
                    break;

                case SUCCESS:
                    // GONE rather than INVISIBLE, so the empty layout gives up its space.
                    emptyLayout.setVisibility(View.GONE);
                    extraButton.setVisibility(View.INVISIBLE);
                    break;
            }

        } catch (IllegalStateException e) {
            Logger.error("com.selbero.azimov.fragments.AbsMultiEventPicker_F",
                    "updateStatusIndicator", e);
        }
    }

    /**
     * Shows the data using the provided context and currently selected mode
     */
    public abstract void showData(final Context context);

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle bdl) {
        // The id and args are ignored, and every id gets the category list loader.
        return CategoryList.createLoader(Controller.getContext());
    }

    /**
     * Provide view for the list
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get container
        View root = inflater.inflate(LayoutIds.multieventpicker, container, false);

        // get root views
        extraButton = (Button) root.findViewById(IdResources.extra_button);
        emptyLayout = (View) root.findViewById(IdResources.empty_layout);
        emptyText = (TextView) root.findViewById(IdResources.empty_text);

        return root;
    }


    /**
     * load data from web service
     */
    protected void loadData(final ApiRequest req) {
        final Context context = Controller.getContext();

        // A null request means no remote source: local data is shown, no fetch starts and the
        // status is left unchanged.
        if (req == null) {
            // show local data
            showData(context);
            return;
        }

        final String url = req.getUrl();

        // check for network connection
        if (!NetworkUtils.isNetworkAvailable()) {
            // check if we have ANY data
            if (!ContentCache.getInstance(context).hasData(url)) {
                // show error
                status = Status.FAILED;
                // Offline with nothing cached is the only path here that sets FAILED.
                updateStatusIndicator();

            } else {
                // show data
                showData(context);
            }
        } else {
            // check for fresh data
            if (ContentCache.getInstance(context).hasData(url)) {
                // need to show current data in out of date
                showData(context);
            }

            // When online, any cached copy is shown at once. A fetch starts only if the entry is
            // expired, so unexpired data is not refetched.
            if (ContentCache.getInstance(context).isExpired(url)) {
                // fetch async
                fetchData(req);
            }
        }
    }

    /**
     * Fetch data using HTTP
     */
    protected void fetchData(final ApiRequest req) {
        // Null requests are ignored, matching loadData.
        if (req == null) {
            return;
        }

        req.setResponseListener(new StatusListener() {
            /**
             * An API response handler
             */
            @Override
            public void onStatus(boolean state, String data, boolean extra) {
                if (state) {
                    // parse data
                    final Context context = Controller.getContext();
                    // On success the data is processed and the cache entry is marked before any UI
                    // check. The refresh therefore counts even when the isDetached() or activity checks
                    // below return early. The interval is minutes × 60, e.g. 15 gives 900.
                    if (context == null) {
                        return;
                    }

                    // process data
                    onDataLoaded(context, data);

                    // store cached data
                    ContentCache.getInstance(context).markUpdated(req.getUrl(), AppConfig2.multiEventCatalogRefreshIntervalMinutes() * 60);

                    // check state
                    if (isDetached()) {
                        // UI work is skipped when isDetached() is true or there is no activity. showData
                        // is posted with runOnUiThread rather than called on the callback's
                        // thread.
                        return;
                    }

                    // get main activity context
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // got to UI
                    activity.runOnUiThread(() -> {
                        // reshow data
                        showData(activity.getApplicationContext());
                    });

                } else {
                    // error
                    if (isDetached()) {
                        return;
                    }

                    // get main activity context
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // got to UI
                    activity.runOnUiThread(() -> {
                        // fail anyway
                        if (status == Status.LOADING) {
                            // An error only replaces LOADING, so any other status already reached
                            // stays as it is.
                            status = Status.FAILED;
                            updateStatusIndicator();
                        }

                    });
                }
            }
        });

        // start async request
        req.execute();
    }

    /**
     * Called when valid data is available
     */
    public abstract void onDataLoaded(final Context context, final String data);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach from getActivity(). Until then, the item click listener returns without doing
        // anything.
        eventListener = new EventLauncher(getActivity());
    }

    /**
     * Adapter used to populate the list of all events
     *
     * <p/>
     * Displays a header above the first item.
     */
    protected static class EventCursorAdapter extends androidx.cursoradapter.widget.ResourceCursorAdapter {
        /**
         * Shown above the first row only; null or empty means no header.
         */
        private String headerText;
        private View.OnClickListener clickListener;


        public EventCursorAdapter(Context context, int layoutId, Cursor c,
                                  View.OnClickListener clickListener) {
            super(context, layoutId, c, true);
            this.clickListener = clickListener;
        }

        public EventCursorAdapter(Context context, int layoutId,
                                  String headerText, Cursor c, View.OnClickListener clickListener) {
            this(context, layoutId, c, clickListener);
            this.headerText = headerText;
        }

        /**
         * Tags the row with its EventItem for the shared click listener, loads the thumbnail with
         * a generic placeholder and sets the header visibility.
         */
        @Override
        public void bindView(View view, final Context context,
                             final Cursor cursor) {
            // get event
            EventItem event = new EventItem(cursor);

            // store in tag
            view.setTag(event);

            // add listener
            view.setOnClickListener(clickListener);

            // get image-route
            ImageView image = (ImageView) view.findViewById(IdResources.thumbnail);
            image.setVisibility(View.VISIBLE);

            // start image request
            ImageLoader.ImageRequest images = ImageLoader.ImageRequest.create(image,
                    event.getImageUrl());
            images.setPlaceholder(ImageUtils.getPlaceholder(context,
                    ImageUtils.PlaceholderType.GENERIC));
            images.start();

            // get title
            TextView title = (TextView) view.findViewById(IdResources.title);
            title.setText(event.toString());

            // check for header
            LinearLayout header = (LinearLayout) view
                    .findViewById(IdResources.header_layout);
            // Layouts without a header view skip the header step entirely.
            if (header != null) {
                // clear and rebuild
                header.removeAllViews();

                // The header is cleared and rebuilt on every bind and shown only at cursor
                // position 0. This stops a reused row from keeping a header built for an earlier
                // position.
                if ((cursor.getPosition() == 0)
                        && (!TextUtils.isEmpty(headerText))) {
                    // build with links
                    ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(
                            context, headerText);
                    builder.setPrefix("multievent_");

                    // add text
                    header.addView(builder.build(), new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    // show header
                    header.setVisibility(View.VISIBLE);

                } else {
                    // keep hidden
                    header.setVisibility(View.GONE);
                }
            }
        }
    }

}
