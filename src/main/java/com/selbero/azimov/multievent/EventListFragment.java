/*
 * Lists events in the sort order stored in its ARG_SORT argument and hands the rows to a load task
 * run on the base class's executor, feeding a lazily created RowAdapter. Distance sorting needs a
 * connected location client. onViewCreated builds that client right away if fine location is
 * already granted; otherwise it requests the permission and builds the client once the result
 * arrives. onConnected then reloads the data, so the distance query can use the last known
 * location. The client is released in onDestroyView together with the view that created it.
 */
package com.selbero.azimov.multievent;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.selbero.azimov.model.query.EventQueries;
import com.selbero.azimov.permission.PermissionRequester;

import java.util.ArrayList;

public class EventListFragment extends BaseMultiEventListFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /** The adapter we are using for list data */
    private RowAdapter adapter;

    /** The API client instance */
    private GoogleApiClient apiClient;

    /** The permission requester */
    private PermissionRequester permissionRequester;

    /**
     * Creates the row adapter on first call with an empty list plus the card size and item width,
     * then returns that same instance on every later call.
     */
    RowAdapter getAdapter(Context context) {

        if (adapter == null) {
            adapter =
                    new RowAdapter(context, new ArrayList<>(), getCardSize(), getItemWidth());
        }

        return adapter;
    }

    /**
     * Build the API client object
     */
    private void buildApiClient() {

        // The client is built once the location permission is granted, in onViewCreated or
        // when the request's result comes back.
        GoogleApiClient.Builder builder =
                new GoogleApiClient.Builder(getContext());

        // Set connection callbacks and failure listener
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);

        // Build api client
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        // connect() returns before the connection exists; anything needing location waits for
        // onConnected.
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Reloading here lets the distance tab, whose earlier load found no connected client,
        // query again with a location.
        showData(getContext());
    }

    /** On connection suspended */
    @Override
    public void onConnectionSuspended(int cause){}

    /** On connection failed */
    @Override
    public void onConnectionFailed(ConnectionResult result){}

    /** Load data */
    @Override
    public void showData(Context context) {

        // Get sort
        SortedEventQuery.SortOrder sort = SortedEventQuery.SortOrder.fromOrdinal(getArguments().getInt("ARG_SORT"));

        // Create cursor
        Cursor cursor = null;

        // Example: ARG_SORT holding DATE's ordinal runs the date query; any order other than the
        // three named cases, including NONE, falls to the default query with argument 0.
        switch (sort){

            case DISTANCE: {

                // Without a connected client the cursor stays null, and the load task still runs
                // with that null cursor.
                if(apiClient != null && apiClient.isConnected()) {

                    // The last known location can be null and is passed to the query as is.
                    Location location =
                        LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    cursor = EventQueries.getInstance(context).queryByDistance(location);
                }
                break;
            }
            case DATE: {
                cursor = EventQueries.getInstance(context).queryByDate(context);
                break;
            }
            case ALPHABETICAL: {
                cursor = EventQueries.getInstance(context).queryAlphabetical(context);
                break;
            }
            default: {
                cursor = EventQueries.getInstance(context).queryDefault(context, 0);
                break;
            }
        }

        // Create task
        BaseMultiEventListFragment.LoadTask task = new BaseMultiEventListFragment.LoadTask(sort.ordinal(),
                                                    cursor,
                                                    getOrientation(),
                                                    handler,
                                                    new FilteredLoadCallback(this),
                                                    eventListener);

        // Execute
        executor.execute(task);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Create implementation
        permissionRequester =
                new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION);

        // With the permission already granted the client is built at once; otherwise request code
        // 5 is used, which must match the check in onRequestPermissionsResult.
        if(permissionRequester.isGranted()) {
            buildApiClient();
        } else {
            getString(android.R.string.ok);
            final String text = getString(android.R.string.ok);
            permissionRequester.request(text, this, 5);
        }

    }

    @Override
    public void onDestroyView() {
        // The client built with this view in onViewCreated is released with it.
        if (apiClient != null) {
            apiClient.b();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the location request made in onViewCreated is granted, the client is built.
        if (requestCode == 5 && apiClient == null && permissionRequester.isGranted()) {
            // The null check keeps a second client from being built, and isGranted rechecks the
            // live permission state instead of reading grantResults.
            buildApiClient();
        }
    }

    @Override
    public void setupAdapters(Context context, c.c.a.a.b_2 adapter) {
        // After the base setup, the lazily created row adapter is stored in the field and passed
        // to the given adapter.
        super.setupAdapters(context, adapter);

        // Create the row adapter
        this.adapter = getAdapter(context);

        // Register
        adapter.a(this.adapter);
    }

}
