/*
 * Loads one venue and the venues its own loader returns, and turns them into map markers through a
 * MarkerSelector. attach restarts two loaders: 1235233 reads the venue's map region, which sets
 * the zoom value and the location used when the venue has none, and 1235234 reads venue ids. Each
 * venue with a name and coordinates gets a marker, either after its image loads through
 * ImageLoader or at once when it has no image URL. setMapCallback separately downloads tiles for
 * the venue's region key and lays the returned overlay URLs onto the map.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.strings.AppConfig2;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.b_2;
import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.LocationProvider;
import com.selbero.azimov.interfaces.MarkerSelector;
import com.selbero.azimov.adapters.MarkerInfoWindowAdapter.MarkerTag.MarkerType;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.services.MapTileDownloader;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageLoader;
import androidx.fragment.app.FragmentActivity;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of venue markers on the map
 */
public class VenueMapPresenter implements LocationProvider, LoaderManager.LoaderCallbacks<Cursor> {
	private List<Venue> venues = new ArrayList<Venue>();
	/**
	 * Stays at 0,0 until loader 1235233 finishes, so getLocation returns it before then.
	 */
	private LatLng location = new LatLng(0, 0);
	/**
	 * -1 until the region query returns a row; then it becomes column 5 plus mapZoomOffset.
	 */
	private float distance = -1;
	private final Context context;
	private Venue venue;
	private MarkerSelector mapView;

	public VenueMapPresenter(Venue venue, MarkerSelector mapView) {
		this.context = Controller.getContext();
		// A null venue or one without a location is not kept, and attach and setMapCallback then
		// do nothing.
		if (venue != null && venue.hasLocation()) {
			this.venue = venue;
			venues.add(venue);
		}
		this.mapView = mapView;
	}

	@Override
	public float getZoom() {
		return distance;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		switch (id) {
			case 1235233:
				QueryBuilder query = new QueryBuilder();
				// Reached only after attach has checked that venue is non-null.
				query.append(MapRegions.queryMapRegions(venue.getId()));
				return new CategoryList(Controller.getApplication(), query);
			case 1235234:
				// The constructor's venue, which is first in the list whenever attach gets as far
				// as starting this loader.
				Venue venue0 = venues.get(0);
				return venue0.buildLoader(Controller.getContext());
			default:
				break;
		}

		return null;
	}

	/**
	 * Update the marker on the map
	 */
	private void updateMarkers() {
		for (Venue theVenue : venues) {
			// Unnamed venues are skipped, and a venue without coordinates gets no marker even when
			// it has an image URL.
			if (TextUtils.isEmpty(theVenue.name())) {
				continue;
			}
			String markerImageUrl = resolveName(theVenue);
			if (theVenue.getLatLng() != null) {
				if (!TextUtils.isEmpty(markerImageUrl)) {
					loadImage(markerImageUrl, theVenue);
				} else {
					addMarker(theVenue, null);
				}
			}
		}
	}

	private String buildImageUrl() {
		return MapRegions.regionKeyFor(venue.getId());
	}

	@Override
	public LatLng getLocation() {
		return location;
	}

	@Override
	public void attach(Activity activity) {
		if (venue == null) {
			return;
		}
		// query for the map region of the venue
		((FragmentActivity) activity).getSupportLoaderManager().restartLoader(1235233, null, this);
		((FragmentActivity) activity).getSupportLoaderManager().restartLoader(1235234, null, this);
	}

	@Override
	public void setMapCallback(final com.google.android.gms.maps.c_2 map) {
		if (venue == null) {
			return;
		}
		// The region key for the venue's id selects the tiles to download; status messages reach
		// the map through AddressCallback.
		String orgPropertyKey = buildImageUrl();
		MapTileDownloader.downloadTiles(context, orgPropertyKey, new AddressCallback(this, map));
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
			case 1235233:
				// The selection is cleared after the region is read, whether or not a row came
				// back.
				loadVenueLocation(data);
				mapView.clearSelection();
				break;
			case 1235234:
				loadVenueList(data);
				break;
			default:
				break;
		}
	}

	private void loadVenueList(Cursor data) {
		while (data.moveToNext()) {
			// Each row's first column is a venue id; the Venue is built from that id alone and
			// appended after the entries already in the list, and updateMarkers then walks the
			// whole list.
			Venue venue = new Venue(data.getLong(0));
			venues.add(venue);
		}
		if (venues.isEmpty()) {
			venues.add(this.venue);
		}
		updateMarkers();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	void addMarker(Venue theVenue, Bitmap iconImage) {
		com.google.android.gms.maps.model.e_2 markerOptions = new com.google.android.gms.maps.model.e_2();
		markerOptions.a(theVenue.getLatLng());
		markerOptions.b(theVenue.name());
		markerOptions.a(buildTitle(theVenue.getId()));
		if (iconImage != null) {
			markerOptions.a(b_2.a(iconImage));
		} else {
			markerOptions.a(b_2.a());
		}
		mapView.selectMarker(markerOptions, theVenue.getId());
	}

	private String buildTitle(long id) {
		// Id 42 gives "VENUE-42- ": type, id and an empty extra, split on "-" by the info window.
		return MarkerType.VENUE.name() + "-" + id + "-" + " ";
	}

	private void loadImage(String url, Venue theVenue) {
		// draw when loaded
		ImageLoader.load(url, new BitmapLoadCallback2(this, theVenue));
	}

	private String resolveName(Venue theVenue) {
		// The venue's label is tried first as the image URL; an empty label falls back to the
		// category's pin picture URL, and an empty result means the marker gets no image.
		String voteImageURL = theVenue.getLabel();
		if (TextUtils.isEmpty(voteImageURL)) {
			VenueCategory category = new VenueCategory(theVenue.getCategoryId());
			voteImageURL = category.getPinPictureUrl();
		}
		return voteImageURL;
	}

	private void loadVenueLocation(Cursor data) {
		// The venue's own coordinates win, and columns 3 and 4 are read only when it has none.
		// Zoom is set from column 5 whenever a row exists: 2.0 with an offset of 14 gives 16.
		this.location = venue.getLatLng();
		if (data.moveToFirst()) {
			if (location == null) {
				double theLat = data.getDouble(3);
				double theLng = data.getDouble(4);
				this.location = new LatLng(theLat, theLng);
			}
			distance = data.getFloat(5) + AppConfig2.mapZoomOffset();
		}
	}
}
