/*
 * Lists a category's events from getEventsByDistance, using the device's last known location, once
 * fine-location permission is granted. onViewCreated checks the permission. When it is granted,
 * the api client is built and the snackbar hidden; otherwise permission is requested with code 5,
 * and onRequestPermissionsResult handles the answer. onStart and onStop call into the client only
 * when it exists, and its callback f(Bundle) reloads the list through showData. A refusal, whether
 * from the system result or as a negative choice in the permission dialog, shows an indefinite
 * snackbar whose action asks again.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.location.k_2;
import com.google.android.material.snackbar.Snackbar;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.events.PermissionDialogEvent;
import com.selbero.azimov.model.db.EventCursorProvider;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.CursorUtils2;

public class LocationFragment extends CategoryListFragment2 
implements 		f_2.b_2
, 				f_2.c_2 {

	// api client
	private f_2 apiClient;

	// permission snackbar
	private Snackbar permissionSnackbar;

	// location permission
	private PermissionRequester locationPermission;

	/**
	 * Request code 5 must match the code checked in onRequestPermissionsResult, or the answer is
	 * ignored. The snackbar's action also calls this method.
	 */
	final void requestLocationPermission() {
		String message = getString(StringRes.error_message_location_required_distance);
		locationPermission.request(message, getActivity(), 5);
	}

	/**
	 * Build the api client
	 */
	private void connectApiClient() {
		f_2.a_2 builder = new f_2.a_2(getContext());
		builder.a((f_2.b_2)this);
		builder.a((f_2.c_2)this);
		builder.a((com.google.android.gms.common.api.a_2) k_2.c);
		// apiClient stays null until this runs, so onStart, onStop and showData skip it until
		// permission is granted.
		this.apiClient = builder.a();
	}

	// close the adapter cursor
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// The cursor that showData last swapped into the adapter is closed together with the
			// view.
			CursorUtils2.closeCursor(adapter.getCursor());
		}
	}

	// connect
	@Override
	public void onStart() {
		if (apiClient != null) {
			apiClient.a();
		}

		// super
		super.onStart();
	}

	// disconnect
	@Override
	public void onStop() {
		if (apiClient != null) {
			apiClient.b();
		}

		// super
		super.onStop();
	}

	/**
	 * @see com.selbero.azimov.ui.CategoryListFragment2#showData(android.content.Context)
	 */
	@Override
	public void showData(Context ctx) {

		if (isDetached()) return;

		// last known location, if connected
		Location loc = null;
		if (apiClient != null
				&&	apiClient.d()) {
			// loc stays null when there is no client or d() returns false, and the provider is
			// then queried with a null location.
			loc = k_2.d.a(apiClient);
		}

		// adapter cursor
		Cursor c = EventCursorProvider.getInstance(ctx).getEventsByDistance(category, loc);
		adapter.swapCursor(c);

		// set the status
		if (c == null) {
			// A null cursor sets LOC_WAIT, a cursor with zero rows sets EMPTY, and one with one or
			// more rows sets SUCCESS.
			status = Status.LOC_WAIT;
			updateStatusIndicator();		
		} else {
			if (c.getCount() <= 0) {

				status = Status.EMPTY;
				updateStatusIndicator();
			} else {
				status = Status.SUCCESS;
				updateStatusIndicator();
			}
		}
	}

	// reload the data
	@Override
	public void f(Bundle connectionHint) {
		Context ctx = getContext();
		// Reloads the list, so that showData can now read a location from the client.
		showData(ctx);		
	}

	// snackbar
	public void showLocationSnackbar(boolean show) {

		// show
		if (show) {
			// A new indefinite snackbar is built only when none is on screen, so repeated calls
			// show a single one. Its Enable action asks for permission again.
			if (permissionSnackbar == null || !permissionSnackbar.isShown()) {
				permissionSnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content)
						, StringRes.error_message_location_required_distance
						,	Snackbar.LENGTH_INDEFINITE);
				permissionSnackbar.setAction(StringRes.enable
						, new LocationPermissionClickListener(this));
			}
			permissionSnackbar.show();			
		}
		// hide
		else {
			if (permissionSnackbar != null) {
				permissionSnackbar.dismiss();
				// Cleared so that the next show builds a fresh snackbar.
				permissionSnackbar = null;
			}
		}
	}

	// permission clicked
	@com.squareup.otto.Subscribe
	public void onPermissionClicked(PermissionDialogEvent event) {
		// Only a negative choice in the permission dialog shows the snackbar; any other choice is
		// ignored.
		if (event.choice == PermissionDialogEvent.Choice.NEGATIVE) {
			showLocationSnackbar(true);
		}		
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// location permission
		locationPermission = new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION);

		// granted
		if (locationPermission.isGranted()) {
			connectApiClient();
			showLocationSnackbar(false);
		} else {
			requestLocationPermission();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode
			,						String[] permissions
			,						int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only a single fine-location result for request code 5 is handled here.
		if (requestCode == 5
				&&	permissions.length == 1
				&&	permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				connectApiClient();
				// The client was null at any earlier onStart, because it is only built on a grant,
				// so a() is called here directly.
				apiClient.a();
				showLocationSnackbar(false);
			} else {
				showLocationSnackbar(true);
			}
		}

	}

	@Override
	public void a(c.h.a.b.c.b_2 result) {
		// no op
	}

	/**
	 * @see com.selbero.azimov.ui.CategoryListFragment2#isLocationRequired()
	 */
	protected boolean isLocationRequired() {
		return true;
	}

	@Override
	public void f(int cause) {
		// no op
	}
}
