/*
 * Shows venue markers on a map hosted in a child PinMapFragment and keeps them in step with lists
 * of venue ids. Each resume tries to add the map fragment, or offers the Google Maps store page
 * when Play services are unavailable; once the fragment reports creation, a callback stores the
 * map and configureMap registers this fragment as listener and installs the info window adapter.
 * Subclasses pass a cursor to loadVenueMarkers, which reads ids on a worker thread and hands them
 * to syncMarkers; that adds markers for venues that still exist and prunes markers whose ids were
 * not kept. The markers array is the shared record of which venue ids already have a marker, and
 * it is changed inside AppUtil.runOnMainThread tasks. Camera changes hold the zoom inside saved
 * per-scope bounds and otherwise call the subclass's refreshMarkers.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d_2;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.pin.PinDialogs;
import com.selbero.azimov.pin.PinMapFragment;
import com.selbero.azimov.ui.BaseMapFragment.MarkerKey.MarkerType;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageCache;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import app.map.region.MapRegion;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment showing venue markers on a Google map
 */
public abstract class BaseMapFragment
        extends BaseFragment implements c_2.b_2, c_2.e_2, c_2.c_3, PinMapFragment.CreateCallback {

    /**
     * Our map
     */
    protected c_2 map;

    /**
     * Maps a venue id to its marker; putMarker never replaces an id already here, so changing a
     * marker's look needs removeMarker first.
     */
    private LongSparseArray<d_2> markers = new LongSparseArray<>();

    /**
     * Venue whose marker gets marker.f() at the end of the next syncMarkers pass; -1 means none is
     * pending.
     */
    private long pendingVenueId = -1;

    /**
     * Last zoom level (to compare back)
     */
    private int lastZoom = -1;

    /**
     * Build the key stored in a venue marker's snippet
     */
    private String markerKey(long id) {
        // Builds TYPE-id-extra, e.g. id 12 gives "VENUE-12- "; the trailing space keeps a third
        // part, because String.split drops trailing empty strings and "VENUE-12-" would split into
        // two parts and parse to null.
        return MarkerType.VENUE.name() + "-" + id + "-" + " ";
    }

    /**
     * Add the map fragment, or prompt to install Google Maps when it is missing
     */
    private void setupMapFragment() {
        // Once the map has been delivered there is nothing left to set up, so later onResume calls
        // stop here.
        if (map != null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Without Play services no map fragment is added and the dialog below is shown instead.
        if (AppUtil.isGooglePlayServicesAvailable(getActivity())) {
            Fragment f = getActivity()
                    .getSupportFragmentManager()
                    .findFragmentById(IdResources.mapfragment_layout);

            if (f == null || !(f instanceof PinMapFragment)) {
                PinMapFragment pf = new PinMapFragment();
                // Registers this fragment as the PinMapFragment.CreateCallback, whose onCreated
                // fetches the map from the fragment.
                pf.setListener(BaseMapFragment.this);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                transaction.add(IdResources.mapfragment_layout, pf);
                transaction.commit();
            }
        } else {
            // Device is missing google play services so we'll show a warning then default to the playstore
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage("This app won't run without Google Maps, which is missing from your device.");

            alertDialog.setPositiveButton("Get Google Maps", (dialog, which)
                    -> {
                // try and launch the play store, if not available then set a toast to flash up
                Intent browseIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.apps.maps"));
                // resolveActivity returns null when no installed app handles the market link; the
                // activity is finished only after the store was opened, otherwise a toast is shown
                // and the activity stays open.
                if (browseIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(browseIntent);
                    getActivity().finish();
                } else {
                    FeedbackFactory.createToast().setMessageRes(StringRes.playstore_unavailable).show();
                }
            });

            alertDialog.setNegativeButton(StringRes.cancel, (dialog, which)
                    -> {
                getActivity().finish();
            });

            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
    }

    /**
     * Refresh the marker of the pending venue, then clear the pending id
     */
    private void removePendingMarker() {
        // Runs marker.f() on the main thread for the pending venue's marker; the id is cleared
        // even when no marker exists, so a pending venue is handled by at most one sync.
        if (pendingVenueId != -1) {
            d_2 marker = markers.get(pendingVenueId);
            if (marker != null) {
                AppUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        marker.f();
                    }
                });
            }

            pendingVenueId = -1;
        }
    }

    /**
     * @see com.selbero.azimov.pin.PinMapFragment.CreateCallback#onCreated()
     */
    @Override
    public void onCreated() {
        // Looked up in the child fragment manager, where setupMapFragment adds the PinMapFragment.
        Fragment f = getChildFragmentManager().findFragmentById(IdResources.mapfragment_layout);

        if (f instanceof PinMapFragment) {
            PinMapFragment pf = (PinMapFragment) f;

            // The map arrives through the callback passed to pf.a; onMapReady, and with it
            // configureMap, runs only for a non-null map because configureMap dereferences map.
            pf.a(map -> {
                BaseMapFragment.this.map = map;

                if (BaseMapFragment.this.map != null) {
                    onMapReady();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // map is still null when the view is torn down before the callback delivered it.
        if (map != null) {
            map.a();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setup is retried on every resume; setupMapFragment returns early once the map is set or
        // the activity is finishing.
        ensureMapSetup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(LayoutIds.fragment_gmap, container, false);
    }

    /**
     * Parse the key stored in a marker's snippet
     *
     * @param marker
     * @return the key, or null when the snippet has no key
     */
    protected MarkerKey parseMarkerKey(d_2 marker) {
        // Splits on "-" and needs exactly three parts, e.g. "VENUE-12- " gives type VENUE, id 12
        // and extra " ", while "VENUE-12" gives null.
        String[] parts = marker.b().split("-");

        if (parts.length == 3) {
            MarkerKey key = new MarkerKey(parts[0], parts[1], parts[2]);
            return key;
        }

        return null;
    }

    /**
     * Default zoom level
     */
    protected float getDefaultZoom() {
        return 15.0f;
    }

    /**
     * Default latitude
     */
    protected double getDefaultLatitude() {
        return DeviceInfo.getDefaultLatitude();
    }

    /**
     * Default longitude
     */
    protected double getDefaultLongitude() {
        return DeviceInfo.getDefaultLongitude();
    }

    /**
     * Ensure the map is setup
     */
    protected void ensureMapSetup() {
        setupMapFragment();
    }

    /**
     * Map is ready
     */
    public void onMapReady() {
        configureMap();
    }

    /**
     * Configure map
     */
    protected void configureMap() {
        View view = getView();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).requestTransparentRegion(view);
        }

        if (AppConfig2.satelliteMapView()) {
            // satellite
            map.a(2);
        } else {
            // normal
            map.a(1);
        }

        // The same object is registered for three listener interfaces, so the casts pick which
        // overload of map.a receives it.
        map.a((c_2.b_2) this);
        map.a((c_2.e_2) this);
        // The adapter inflates its view through getActivity() when constructed, so configureMap
        // must run while the fragment is attached.
        map.a(new VenueInfoWindowAdapter());
        map.a((c_2.c_3) this);
    }

    protected abstract void onLocation(MapRegion region);

    /**
     * Load markers from the cursor
     *
     * @param cursor to handle
     */
    protected void loadVenueMarkers(final Cursor cursor) {
        if (cursor == null) {
            return;
        }

        // The cursor is read on a new thread and the collected ids go back to the main thread for
        // syncMarkers.
        new Thread(() -> {
            List<Long> ids = new ArrayList<>();

            try {
                while (cursor.moveToNext()) {
                    // Every row is still walked but only positions below mapMaxPins are kept, e.g.
                    // a limit of 50 keeps rows 0 to 49.
                    if (cursor.getPosition() < AppConfig2.mapMaxPins()) {
                        ids.add(cursor.getLong(0));
                    }
                }

                // Rewinding to -1 lets the next reader start again from the first row with
                // moveToNext.
                cursor.moveToPosition(-1);

            } catch (Exception e) {
                // Any failure while reading drops the whole batch, so no sync runs and existing
                // markers stay.
                return;
            }

            // Skips the sync when the fragment has been detached while the cursor was read.
            if (getActivity() != null) {
                AppUtil.runOnMainThread(() -> syncMarkers(ids));
            }
        }).start();
    }

    /**
     * Replace marker
     */
    private void replaceMarker(LatLng pos, String title, long id, Bitmap bitmap) {
        // With the bounding box off, the old marker is removed first because putMarker ignores ids
        // that already have a marker; with it on, an existing marker stays as it is and the new
        // options are dropped.
        if (!AppConfig2.mapEnableBoundingBox()) {
            removeMarker(id);
        }

        addMarker(pos, title, id, bitmap);
    }

    /**
     * Add a new marker
     */
    private void addMarker(LatLng pos, String title, long id, Bitmap bitmap) {

        // The snippet key set here keeps the TYPE-id-extra shape that parseMarkerKey splits on.
        final com.google.android.gms.maps.model.e_2 options = new com.google.android.gms.maps.model.e_2();
        options.a(pos);
        options.b(title);
        options.a(markerKey(id));

        if (bitmap != null) {
            options.a(com.google.android.gms.maps.model.b_2.a(bitmap));
        } else {
            options.a(com.google.android.gms.maps.model.b_2.a());
        }

        // putMarker reads and writes the markers array, so like removeMarker it runs through
        // runOnMainThread.
        AppUtil.runOnMainThread(() -> putMarker(id, options));
    }

    /**
     * Sync up markers
     *
     * @param markerIds
     */
    protected void syncMarkers(final List<Long> markerIds) {
        // A null list leaves all markers untouched, while an empty list removes every marker in
        // the prune step.
        if (markerIds == null) {
            return;
        }

        // Paired with stopTrackingScreen at the end of the worker thread below.
        startTrackingScreen();

        // Venue lookups run off the main thread; addVenueMarker then routes each marker change
        // back through runOnMainThread.
        new Thread(() -> {
            List<Long> liveIds = new ArrayList<>();
            for (Long id : markerIds) {
                if (id != null) {
                    Venue venue = new Venue(id);
                    // Ids whose venue no longer exists get no marker and are left out of liveIds,
                    // so an older marker for them is pruned below.
                    if (venue.exists()) {
                        liveIds.add(id);
                        addVenueMarker(venue);
                    }
                }
            }

            // Pruning reads markers, so it runs on the main thread like the other changes to the
            // array.
            AppUtil.runOnMainThread(() -> {
            // Collect the markers that are no longer in the list
            ArrayList<Long> rem = new ArrayList<>();

            // Now iterate through the actual markers, and prune the ones that are missing from our list
            for (int i = 0; i < markers.size(); i++) {
                // Ids are collected into rem first so the index loop never walks an array that
                // changes under it.
                long markerId = markers.keyAt(i);

                // markerId is boxed to Long, so contains compares by value against the Long ids in
                // liveIds.
                if (!liveIds.contains(markerId)) {
                    rem.add(markerId);
                }
            }

            for (Long id : rem) {
                removeMarker(id);
            }
            });

            // Runs on the worker thread right after the prune has been handed to the main thread.
            removePendingMarker();

            // stopTrackingScreen is deferred through AppUtil.runWhenUiReady, closing the
            // startTrackingScreen call made before the thread started.
            AppUtil.runWhenUiReady(BaseMapFragment.this, () -> stopTrackingScreen());
        }).start();
    }

    /**
     * Put marker
     *
     * @param options the marker
     */
    private void putMarker(long venueId, com.google.android.gms.maps.model.e_2 options) {
        // Only adds: a second call for the same venue id keeps the first marker and drops the new
        // options.
        d_2 m = markers.get(venueId);

        if (m == null) {
            // Needs a non-null map; the marker returned by map.a is stored so later calls find it
            // by venue id.
            m = map.a(options);
            markers.put(venueId, m);
        }
    }

    /**
     * Zoomed in or out ...
     *
     * @param position
     */
    @Override
    public void a(CameraPosition position) {
        // position.b is compared with bounds read from Preferences under keys suffixed with
        // getPrefScope(), falling back to map.d() and map.c() when nothing has been saved.
        float rad = position.b;
        float minZoom = Preferences
                .getInstance()
                .getFloat("PREF_SAVED_ZOOM_MIN" + getPrefScope(), map.d());

        float maxZoom = Preferences
                .getInstance()
                .getFloat("PREF_SAVED_ZOOM_MAX" + getPrefScope(), map.c());

        // Below the minimum, the camera returns to the saved center, or DeviceInfo's default when
        // none is saved, at minZoom.
        if (rad < minZoom) {
            double lat = Preferences
                    .getInstance()
                    .getDouble("PREF_SAVED_LAT" + getPrefScope(), getDefaultLatitude());

            double lon = Preferences
                    .getInstance()
                    .getDouble("PREF_SAVED_LON" + getPrefScope(), getDefaultLongitude());

            LatLng latLng = new LatLng(lat, lon);
            map.a(com.google.android.gms.maps.b_2.a(latLng, minZoom));
        } else if (rad > maxZoom && minZoom <= maxZoom) {
            // Above the maximum, the camera keeps position.a at maxZoom; the minZoom <= maxZoom
            // check skips this when saved bounds are inverted, e.g. min 12 and max 10 let a value
            // of 14 reach the refresh branch.
            map.a(com.google.android.gms.maps.b_2.a(position.a, maxZoom));
        } else {
            if (!isVisible() || getView() == null) {
                return;
            }

            // With the bounding box on, every in-range camera change refreshes the markers.
            if (AppConfig2.mapEnableBoundingBox()) {
                refreshMarkers();
            } else {
                // Otherwise only a change of whole zoom level refreshes, e.g. with lastZoom 14 a
                // value of 14.8 does nothing while 15.2 refreshes and stores 15; lastZoom starts
                // at -1, so the first in-range change at a non-negative value refreshes.
                if (lastZoom != (int) rad) {
                    this.lastZoom = (int) rad;

                    refreshMarkers();
                }
            }
        }
    }

    /**
     * Left empty; these overrides are required by the implemented map listener interfaces.
     */
    @Override
    public void b(d_2 marker) {

    }

    @Override
    public void c(d_2 marker) {

    }

    /**
     * Remove a marker from the map and from the list
     */
    private void removeMarker(long id) {
        // The lookup happens now but the removal from map and array is posted to the main thread,
        // so the id stays in markers until that task runs.
        final d_2 m = markers.get(id);

        if (m != null) {
            AppUtil.runOnMainThread(() -> {
                m.e();
                markers.remove(id);
            });
        }
    }

    /**
     * A marker is pending its load
     *
     * @param id
     */
    protected void setPendingVenueId(long id) {
        // The marker for this id gets marker.f() in removePendingMarker at the end of the next
        // syncMarkers pass.
        this.pendingVenueId = id;
    }

    /**
     * Suffixes every saved zoom and position key, e.g. scope 3 reads "PREF_SAVED_ZOOM_MIN3".
     */
    protected abstract long getPrefScope();

    @Override
    public void a(d_2 marker) {
        // A key that does not parse, or whose type matched neither VENUE nor USER_PIN and stayed
        // null, makes the click do nothing.
        MarkerKey mk = parseMarkerKey(marker);

        if (mk != null) {
            MarkerType type = mk.type;

            if (type == MarkerType.VENUE) {
                long id = mk.id;
                // An id that failed to parse arrives here as 0.
                final Venue venue = new Venue(id);
                venue.openDetail();
            } else if (type == MarkerType.USER_PIN) {
                PinDialogs.showPinMenu(getActivity(), marker, mk.id, map);
            }
        }
    }

    /**
     * Add a venue marker to the map
     *
     * @param venue
     */
    protected void addVenueMarker(final Venue venue) {
        // Called from the syncMarkers worker thread; a detached fragment or finishing activity
        // gets no marker.
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final LatLng pos = venue.getLatLng();
        final String title = venue.name();

        // Venues without position or name get no marker, yet syncMarkers has already put them in
        // liveIds, so an older marker for them is not pruned.
        if (pos == null || TextUtils.isEmpty(title)) {
            return;
        }

        long id = venue.getId();
        String imageUrl = venue.getMarkerImageUrl();
        // Image fallback order: the venue's marker image, then its category's pin picture, then
        // the bundled pin_default drawable.
        if (TextUtils.isEmpty(imageUrl)) {
            VenueCategory cat = new VenueCategory(venue.getCategoryId());
            imageUrl = cat.getPinPictureUrl();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadBitmap(imageUrl, bitmap -> {
                // A failed load adds no marker, and any older marker for the venue is left as it
                // was.
                if (bitmap == null) {
                    return;
                }

                replaceMarker(pos, title, id, bitmap);
            });
        } else {
            // Decoded on the calling thread, which during a sync is the worker thread.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.pin_default);
            replaceMarker(pos, title, id, bitmap);
        }
    }

    /**
     * Refresh markers
     */
    protected abstract void refreshMarkers();

    /**
     * Marker keys
     */
    public static class MarkerKey {

        /**
         * Stays null when the first part matches neither enum name.
         */
        MarkerType type;

        long id;

        String extra;

        /**
         * Matched against the enum names with String.equals, which is case-sensitive, so "venue"
         * leaves type null.
         */
        MarkerKey(String type, String id) {
            if (type.equals(MarkerType.VENUE.name())) {
                this.type = MarkerType.VENUE;
            } else if (type.equals(MarkerType.USER_PIN.name())) {
                this.type = MarkerType.USER_PIN;
            }

            // id stays 0 whenever parseLong throws NumberFormatException, which includes digits
            // too large for a long.
            long idInt = 0;
            try {
                // Parsed as a long, so only a non-numeric id leaves id at 0.
                idInt = Long.parseLong(id);
            } catch (NumberFormatException n) {

            }

            this.id = idInt;
        }

        MarkerKey(String type, String id, String extra) {
            this(type, id);

            this.extra = extra;
        }

        public static enum MarkerType {
            VENUE, USER_PIN
        }
    }

    /**
     * Class to handle an info window
     */
    private class VenueInfoWindowAdapter implements c_2.a_2 {

        /**
         * Set true again whenever a different marker's window is bound, so at most one image
         * completion per marker reaches the call in onComplete.
         */
        private boolean refreshPending = true;
        /**
         * Marker whose window was bound last; compared with equals here and in the image
         * completion callback.
         */
        private d_2 refreshMarker;
        /**
         * One view is reused for every marker, so each bind sets icon, title and subtitle
         * visibility again.
         */
        private final View infoView;

        VenueInfoWindowAdapter() {

            infoView = BaseMapFragment.this.getActivity().getLayoutInflater().inflate(LayoutIds.marker_info_window, null, false);
        }

        @Override
        public View a(d_2 marker) {
            // A different marker re-arms refreshPending; binding the same marker again keeps the
            // flag, so later binds for it do not call marker.f() again.
            if (!marker.equals(refreshMarker)) {
                refreshMarker = marker;
                refreshPending = true;
            }
            bindInfoWindow(marker, infoView);
            return infoView;
        }

        /**
         * Fill the info window for the marker
         */
        private void bindInfoWindow(final d_2 marker, final View infoView) {

            final ImageView icon = (ImageView) infoView.findViewById(IdResources.marker_info_window_image);
            final TextView title = (TextView) infoView.findViewById(IdResources.marker_info_window_title);
            final TextView subtitle = (TextView) infoView.findViewById(IdResources.marker_info_window_subtitle);

            // A key that does not parse leaves the view showing whatever the previous bind wrote.
            MarkerKey mk = parseMarkerKey(marker);
            if (mk != null) {
                MarkerType type = mk.type;

                if (type == MarkerType.VENUE) {
                    long id = mk.id;
                    final Venue venue = new Venue(id);

                    String imageUrl = venue.getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // An uncached image gets a placeholder and a completion callback; a cached
                        // one is loaded with no callback.
                        if (!ImageCache.getInstance().isCached(imageUrl)) {
                            // Re-show the info window once the image has loaded
                            ImageLoader.ImageRequest req = ImageLoader.ImageRequest.create(icon, imageUrl);
                            req.placeholder(
                                    ImageUtils.getPlaceholder(getContext(), ImageUtils.PlaceholderType.VENUE));
                            req.onComplete(result -> {
                                // Completions for a marker that is no longer the current one, or
                                // after the flag was cleared, are ignored.
                                if (refreshPending && marker.equals(refreshMarker)) {
                                    refreshPending = false;

                                    marker.f();
                                }
                            });
                            req.load();
                        } else {
                            ImageLoader.ImageRequest req = ImageLoader.ImageRequest.create(icon, imageUrl);
                            req.load();
                        }
                    } else {
                        icon.setImageDrawable(ImageUtils.getPlaceholder(getContext(), ImageUtils.PlaceholderType.VENUE));
                    }

                    title.setText(marker.c());
                    // E.g. a count of 3 formats the x_events quantity string with 3; zero falls
                    // back to the venue subtitle, and an empty subtitle hides the line.
                    int count = venue.getEventCount(true);
                    if (count > 0) {
                        String eventsText = getResources().getQuantityString(StringResources.x_events, count, count);
                        subtitle.setVisibility(View.VISIBLE);
                        subtitle.setText(eventsText);
                    } else {
                        String snippet = venue.getSubtitle();
                        if (!TextUtils.isEmpty(snippet)) {
                            subtitle.setVisibility(View.VISIBLE);
                            subtitle.setText(snippet);
                        } else {
                            subtitle.setVisibility(View.GONE);
                        }
                    }
                } else if (type == MarkerType.USER_PIN) {
                    icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(Controller.getContext(),
                            DrawableIds.app_icon));
                    title.setText(marker.c());

                    subtitle.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public View b(d_2 marker) {
            return null;
        }

    }
}
