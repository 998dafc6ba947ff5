package com.selbero.azimov.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ortiz.touch.TouchImageView;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.Empty;
import com.selbero.azimov.interfaces.Enableable;
import com.selbero.azimov.interfaces.MapAnimator;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.events.DrawerToggleEvent;
import com.selbero.azimov.types.NavTarget;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.DeepMapIntent;
import com.selbero.azimov.model.userdata.EventDatabase;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.pin.PinDialogs;
import com.selbero.azimov.services.MapTileDownloader;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.EventStorage;
import com.selbero.azimov.util.GeoUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.MapConfig;
import com.selbero.azimov.util.MapOverlays;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.view.BottomBarView;

import app.core.analytics.events.AnalyticsEvent;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.appinfo.Product;
import app.core.framework.location.LocationProvider;
import app.db.query.AppLog;
import app.map.region.MapRegion;
import app.map.region.MapRegionRepository;
import app.search.SearchApi;
import app.core.search.api.SearchHandler;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Locale;

public abstract class AbstractMapFragment extends BaseMapFragment implements Enableable, Empty, VenueFilterFragment.FilterEvents {

    // Holders for overlays
    protected com.google.android.gms.maps.model.c_2 tileOverlay;

    @Deprecated
    public interface DeepMapHost {

        void onRegionChanged(CameraPosition position, MapAnimator matchedRegion);

        void onMapModeChanged(NavTarget mode);

        void setHostListener(Empty listener);

        void setActive(boolean active);

        boolean handlesCode(String centre);

        boolean isDeepMapShowing();
    }

    /**
     * Request code used when asking the user for permission to access their location
     */
    private static final int REQUEST_PERMISSION_TO_LOCATE_ON_MAP = 5;
    /**
     * The current pending venue, or -1 if there is none
     */
    protected long pendingRegionSerial = -1L;
    // Save instance state
    static final String INSTANCE_DEEP_MAP_ATTACHED = "deep_map_attached";
    /**
     * Category and action for the analytics event sent on region changes.
     */
    private static final String EVENT_CATEGORY = "Map";
    private static final String EVENT_REGION_CHANGED = "Selected Region";
    /**
     * The region matching the current position
     */
    private static MapAnimator matchedRegion;
    /**
     * Image view used for image maps
     */
    TouchImageView imageView;
    protected View deepMapHolder;
    /**
     * The source of map regions
     */
    MapRegionRepository regionSource;
    /**
     * The google map layout
     */
    private View mapLayout;
    /**
     * The attached deep map fragment
     */
    private Fragment deepMapFragment;
    /**
     * The current map nav mode
     */
    private NavTarget mapMode;
    /**
     * Provides the device location
     */
    private LocationProvider locationProvider;

    // Permission to enable location when updating the map
    private PermissionRequester locationPermission
            = new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION);

    /**
     * Subscriptions that are disposed of with the fragment
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * <code>BottomBarView</code> views that appear at the bottom of the map which relate to functionality on the map.
     */
    private BottomBarView bottomBar;
    /**
     * A flag which indicates that a deep map fragment has been attached to the deep map holder.
     */
    private boolean deepMapAttached;
    /**
     * A flag that tells <code>onCameraPositionChanged()</code> to skip the first camera change after the map
     * is ready.
     */
    private boolean skipNextCameraUpdate;
    /**
     * A flag that skips the next deep map refresh after the fragment has been stopped.
     */
    private boolean skipDeepMapReset;
    /**
     * This Receiver listens for changes for the Map Regions data for the current venue, and updates the map in response.
     */
    private BroadcastReceiver refreshReceiver = new MapRegionReceiver(this);


    /**
     * Add the saved user pins to the map.
     */
    private void loadPins() {
        EventDatabase database = new EventDatabase();
        database.open(getActivity());

        Cursor pins = database.queryMapPins();
        // An empty cursor skips the loop. Otherwise moveToFirst is needed before the do-while.
        // Columns are read by position: 0 id, 1 title, 2 latitude, 3 longitude, 4 drawable name.
        if (pins.getCount() > 0) {
            pins.moveToFirst();

            do {
                final String title = pins.getString(1);
                final String resourceName = pins.getString(4);
                final Double lat = pins.getDouble(2);
                final Double longitude = pins.getDouble(3);
                final long id = pins.getLong(0);

                final LatLng latLng = new LatLng(lat, longitude);

                final com.google.android.gms.maps.model.e_2 marker = new com.google.android.gms.maps.model.e_2();
                marker.a(latLng);
                marker.b(title);
                // The key carries the pin id and drawable name. onMarkerClick later parses it to
                // find the stored pin.
                marker.a(PinDialogs.pinKey(id, resourceName));
                // Allow the pin to be dragged
                marker.a(true);

                // An empty drawable name, or no bitmap, leaves the marker with its default icon.
                if (!TextUtils.isEmpty(resourceName)) {
                    com.google.android.gms.maps.model.a_2 bitmap = com.google.android.gms.maps.model.b_2.a(
                            ResourceUtils.getResourceId("drawable", resourceName));

                    if (bitmap != null) {
                        marker.a(bitmap);
                    }
                }

                map.a(marker);
            } while (pins.moveToNext());
        }

        pins.close();
        database.close();

        // When a shared pin key was passed in the arguments, it is added after the saved pins. It
        // is added once and then removed from the arguments.
        if (getArguments() != null && getArguments().containsKey("launchParams")) {

            showSharedPin(
                    getArguments().getString("launchParams")
            );
            getArguments().remove("launchParams");
        }
    }

    @Override
    protected void initLoaders(final Bundle savedInstanceState) {
        if (map != null) {
            loadPins();
        }

        restoreDeepMap();

    }

    @Override
    public void onMapReady() {
        super.onMapReady();

        configureMap2();

        // Set after configureMap2 has possibly moved the camera to the last matched region. The
        // resulting camera callback is then ignored once.
        skipNextCameraUpdate = true;
    }

    @Override
    protected void configureMap() {
        // configure the map
        super.configureMap();

        // Check if we can show the my location layer
        if (AppConfig2.findMyLocation()) {
            // The value passed here is the inverse of findMyLocation(). It is false whenever the
            // bottom bar's own find-me button is offered.
            map.f().b(false);
        } else {
            map.f().b(true);
        }
    }

    /**
     * Attach the map listeners and move to the last matched region.
     */
    private void configureMap2() {
        // Called again on every data refresh, so the listeners are reattached each time.
        // matchedRegion is static and keeps the last match across fragment instances.
        final com.google.android.gms.maps.c_2 googleMap = map;
        if (googleMap != null) {
            googleMap.a(new CameraMoveListener(this));

            final MapAnimator region = matchedRegion;
            if (region != null) {
                map.b(com.google.android.gms.maps.b_2.a(region.getCameraPosition(MapAnimator.MapType.gmap)));
            }

            map.a((com.google.android.gms.maps.c_2.b_2) this);
        }
    }

    /**
     * Reset the camera, refresh the markers and update the host.
     */
    public void setupMapFragment() {
        updateCamera();
        refreshMarkers();
        removePendingMarker();
    }

    /**
     * Rebuild the bottom bar buttons for the map.
     */
    protected void removePendingMarker() {
        // Rebuilds the bottom bar actions. Existing items are cleared first so repeated calls,
        // such as after a filter change, do not duplicate buttons. Without a map or a bottom bar
        // nothing changes.
        if (map == null) {
            return;
        }

        // Find the bottom bar
        bottomBar = BottomBarUtil.findBottomBar(getView(), IdResources.bbv_bottom_bar);

        // check if we have a bottom bar
        if (bottomBar == null) {
            return;
        }

        // clear any bottom bar items
        bottomBar.clearItems();
        bottomBar.resetState();

        final boolean oceanMap = MapRegions.isOceanMap();
        // On an ocean map the centre button appears only when forced by config. The find-me and
        // add-pin buttons never appear on an ocean map.
        if ((AppConfig2.mapCenterLocation() && !oceanMap)
                || (oceanMap && AppConfig2.mapForceOceanMapShowCentreButton())) {
            ActionItem.ActionItemBuilder btnCenter =
                    new ActionItem.ActionItemBuilder(toUpperIfNeeded(getString(StringRes.reset_map)), null);
            btnCenter
                    .setAction(this::updateCamera);
            btnCenter
                    .setAnchor(bottomBar);
            btnCenter
                    .setTag("center_map_tag");
            btnCenter.build();
        }

        // Check if we can show the my location layer
        if (AppConfig2.findMyLocation() && !oceanMap) {
            ActionItem.ActionItemBuilder btnMyLocation =
                    new ActionItem.ActionItemBuilder(toUpperIfNeeded(getString(StringRes.find_me)), null);
            btnMyLocation
                    .setAction(this::findMe);
            btnMyLocation
                    .setAnchor(bottomBar);
            btnMyLocation
                    .setTag("find_me_tag");
            btnMyLocation.build();
        }

        // Check to enable adding of pins
        if (AppConfig2.sharePin() && !oceanMap) {
            ActionItem.ActionItemBuilder btnAddPin =
                    new ActionItem.ActionItemBuilder(toUpperIfNeeded(getString(StringRes.add_pin)), null);
            btnAddPin
                    .setAction(this::startAddPin);
            btnAddPin
                    .setAnchor(bottomBar);
            btnAddPin.build();
        }

        // check to show the venue filter
        if (VenueFilterFragment.shouldShowVenueFilter(getContext()) && !AppConfig2.mapHidePinFilter()) {
            ActionItem.ActionItemBuilder btnFilter =
                    new ActionItem.ActionItemBuilder(toUpperIfNeeded(getString(StringRes.filters)), null);
            btnFilter
                    .setAction(() -> {
                        // Create a drawer toggle event
                        final DrawerToggleEvent toggleEvent =
                                new DrawerToggleEvent(android.view.Gravity.RIGHT,
                                        DrawerToggleEvent.Action.toggle);

                        EventBus.post(toggleEvent);
                    });

            btnFilter.setAnchor(bottomBar);
            btnFilter.build();
        }

        // Show the bottom bar
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * The name of the region shown; null when there are no regions. The header title shows it.
     */
    protected String getLaunchRegion() {
        if (MapRegions.getRegionCount() > 0) {
            return getRegionName(MapRegions.getCurrentRegionSerial());
        } else {
            return null;
        }
    }

    /**
     * The name of the region with the given serial, or null when there is no such region.
     */
    private String getRegionName(long serial) {
        Cursor region = MapRegions.getRegionCursor(serial);
        if (region == null) {
            return null;
        }
        try {
            return region.moveToFirst()
                    ? region.getString(MapRegions.columns.getIndex("map_region.name")) : null;
        } finally {
            region.close();
        }
    }

    protected void showFilterDialog() {
        (new CursorListFragment()).show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Add a new user pin at the default location
     */
    private void startAddPin() {
        LatLng newDefault;
        // The new pin starts either at the saved event location or at the target of the current
        // camera position. It uses the first available marker drawable, or none. The camera then
        // moves to it.
        if (AppConfig2.sharePinUseEventLocation()) {
            newDefault = GeoUtils.getSavedLatLng();
        } else {
            newDefault = map.b().a;
        }

        // Show a snackbar to explain adding the marker
        final SnackbarBuilder snackbar =
                FeedbackFactory.createSnackbar(bottomBar);

        snackbar.setTextRes(StringRes.tap_and_hold_to_move);
        snackbar.show();

        // Add a map marker
        final String[] markerResources = PinDialogs.markerResources(getActivity());

        final String markerResource;
        if (markerResources.length > 0) {
            markerResource = markerResources[0];
        } else {
            markerResource = null;
        }

        addPin(newDefault, getString(StringRes.default_map_pin_label),
                markerResource, true);
    }


    /**
     * Attach the ArcGIS deep map fragment, if it is available
     */
    private void loadDeepMap() {
        // Get the deep map holder
        if (deepMapHolder != null) {
            // Check if the deep map is currently null
            if (deepMapFragment == null) {
                // The class is loaded by name because it may not be packaged. Any failure to load
                // or create it leaves the field null and ends in the warning below.
                try {
                    // check for the arcgis map class
                    Class loadedClass = Class.forName("com.pritelor.arcgismaps.ArcGisMap_F");

                    // Load the map fragment
                    deepMapFragment = (Fragment) loadedClass.newInstance();
                } catch (Exception e) {
                    // no action
                }
            }

            if (deepMapFragment == null) {

                AppLog.warn(this, "Could not find deep map fragment");

                return;
            }

            // The arguments and host listener are set before the transaction. deepMapAttached
            // becomes true only if the whole sequence completes without an exception.
            try {
                // Set the arguments
                deepMapFragment.setArguments(getArguments());

                // Notify the map host that we have been created
                attachDeepMapListener(deepMapFragment);

                // Load the deep map fragment
                FragmentTransaction transaction =
                        getChildFragmentManager()
                                .beginTransaction();

                transaction.replace(
                        IdResources.deep_map_holder, deepMapFragment, INSTANCE_DEEP_MAP);

                transaction.commit();

                // Set the deep map to attached
                deepMapAttached = true;
            } catch (Exception e) {
                AppLog.error(this, "Failure to create deep map fragment", e);
            }
        }
    }

    /**
     * Locale.US keeps uppercasing independent of the device language. For example, a Turkish
     * locale would otherwise turn "i" into a dotted capital.
     */
    private String toUpperIfNeeded(final String string) {
        if (AppConfig2.mapBottomBarForceUppercase()) {
            return string.toUpperCase(Locale.US);
        }
        return string;
    }

    /**
     * Blank tile overlay used for tiled maps
     */
    protected com.google.android.gms.maps.model.h_2 regionOverlay = null;
    /**
     * Additional overlay, removed together with the other overlays
     */
    protected com.google.android.gms.maps.model.h_2 shapeOverlay = null;

    /**
     * Tag shared by every deep map transaction and by the lookup in onCreate.
     */
    private static final String INSTANCE_DEEP_MAP = "tag_deep_map";

    protected String currentMapName = null;

    /**
     * Shows the layer of the current map as loadTiles and showImageMap leave it: an image map keeps
     * its image view; any other map shows the map layout with its overlays.
     */
    protected void refreshOverlay() {
        if (currentMapName == null || !EventStorage.isImageFile(currentMapName)) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (mapLayout != null) {
                mapLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false here, so applyViewState never loads a deep map unless a subclass overrides
     * this.
     */
    protected boolean deepMapEnabled() {
        return false;
    }

    /**
     * A navigation that starts a search opens directly on the deep map.
     */
    protected void restoreDeepMap() {
        final Nav navigation = getNavigation();
        if (navigation != null && navigation.isStartSearch()) {
            switchToDeepMap();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dispose of any running subscriptions
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        deepMapFragment = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister the refresh receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(
                refreshReceiver
        );
    }

    /**
     * Registered in onResume and unregistered in onPause. The two must stay paired, and refresh broadcasts
     * are only handled between them.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Register the refresh receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                refreshReceiver,
                new IntentFilter(REFRESH_DATA_INTENT)
        );
    }

    /**
     * Consumed by openDeepMapCentre.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Skip the next deep map refresh once the fragment comes back
        skipDeepMapReset = true;
    }

    /**
     * True only while in deep map mode with a deep map host that reports it is showing. Any other
     * fragment type gives false.
     */
    @Override
    public boolean isEnabled2() {
        // Only enabled while the deep map is showing
        boolean enabled = false;

        if (mapMode == NavTarget.deepMap && deepMapFragment instanceof DeepMapHost) {
            enabled = ((DeepMapHost) deepMapFragment).isDeepMapShowing();
        }

        return enabled;
    }

    /**
     * Markers are refreshed first, then the bottom bar is rebuilt because the filter button's
     * visibility can change.
     */
    @Subscribe
    public void onVenueFilterUpdated(final VenueFilterFragment.FilterEvents.FilterEvent filterEvent) {
        // Update the markers
        refreshMarkers();

        // Rebuild the bottom bar
        removePendingMarker();
    }

    private static final String TAG = "com.selbero.azimov.fragments.MapExtended_F";

    /**
     * The deep map fragment is found again by the INSTANCE_DEEP_MAP tag used in every transaction.
     * Changing that tag loses the fragment on recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the instance state appropriately
        if (savedInstanceState != null) {
            // Get the layout indicator
            deepMapAttached = savedInstanceState.getBoolean(INSTANCE_DEEP_MAP_ATTACHED);

            // Load the deep map from the savedState
            deepMapFragment = getChildFragmentManager().findFragmentByTag(INSTANCE_DEEP_MAP);
        }

        // Loads all of the relevant components which support map functionality
        final Product product = Product.getInstance();
        regionSource = product.getLazyComponent(SearchApi.class)
                .get();

        // This fragment has an options menu
        setHasOptionsMenu(true);

        locationProvider = new LocationProvider(getContext());
    }

    /**
     * Written before the super call so the flag is in the state that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Store the deep map attached flag
        savedInstanceState.putBoolean(INSTANCE_DEEP_MAP_ATTACHED, deepMapAttached);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Prepare the view state for the map or the deep map
     *
     * @param visible <code>true</code> if the deep map holder should be displayed
     */
    public void setMapVisible(final boolean visible) {
        // Does nothing before the view exists. True shows the deep map holder and hides the image
        // map and bottom bar. False hides the holder and shows the bottom bar, but does not
        // re-show the image map.
        final View view = getView();
        if (view == null) {
            return;
        }
        if (visible) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            // set the visibility of the view
            setViewVisibility(View.VISIBLE);

            // Manage the bottom bar
            setBottomBarVisible(false);
        } else {

            // set the visibility of the view
            setViewVisibility(View.GONE);

            // Manage the bottom bar
            setBottomBarVisible(true);
        }
    }

    private void setBottomBarVisible(boolean visible) {
        final int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        if (bottomBar != null) {
            bottomBar.setVisibility(visibility);
        }
    }

    /**
     * The current arguments bundle is reused when present, so the region serial is also written
     * into this fragment's own arguments. Any existing deep map fragment is replaced. Failures are
     * only logged and leave deepMapAttached unchanged.
     */
    private void loadMeridianMap(long regionSerial) {
        // Get the deep map holder
        if (deepMapHolder != null) {
            try {
                Class loadedClass = Class.forName("com.pritelor.arubabeacons.map.MeridianMapFragment");

                // Load the map fragment
                deepMapFragment = (Fragment) loadedClass.newInstance();

                // Create a bundle for loading any navigation
                final Bundle bundle;
                if (getArguments() != null) {
                    bundle = getArguments();
                } else {
                    bundle = new Bundle();
                }

                // Add some info
                bundle.putLong(EXTRA_MAP_REGION_SERIAL, regionSerial);

                // Set the arguments
                deepMapFragment.setArguments(bundle);

                // Notify the map host that we have been created
                attachDeepMapListener(deepMapFragment);

                // Load the deep map fragment
                FragmentTransaction transaction =
                        getChildFragmentManager()
                                .beginTransaction();

                transaction.replace(
                        IdResources.deep_map_holder,
                        deepMapFragment,
                        INSTANCE_DEEP_MAP);

                transaction.commitAllowingStateLoss();

                // Set the deep map to attached
                deepMapAttached = true;
            } catch (Exception e) {
                AppLog.error(this, "Failure to create meridian map fragment", e);
            }
        }
    }

    private void setViewVisibility(final int visibility) {
        if (deepMapHolder != null) {
            deepMapHolder.setVisibility(visibility);
        }
    }

    @Override
    public void c(com.google.android.gms.maps.model.d_2 marker) {

        final MarkerKey key = parseMarkerKey(marker);

        if (key.type == MarkerKey.MarkerType.USER_PIN) {
            // The stored pin is deleted and then saved again from the marker's current title,
            // position and key extra, and the marker is replaced by one keyed with the new id.
            // Only keys parsed as USER_PIN are touched.
            final long pinId = key.id;

            // Drop the existing storage event
            EventStorage.deleteEvent(getActivity(), pinId);

            // Add the pin in new position
            final long newPinId = EventStorage.saveEvent(getActivity(), marker.c(), marker.a(), key.extra);
            map.a(PinDialogs.buildMarker(getActivity(), marker.a(), key.extra, marker.c(), newPinId));
            marker.e();
        }


    }

    /**
     * The key format is "lat_lon_description", split with a limit of 3 so that underscores stay in
     * the description. For example, "45.5_-73.6_Main_hall" gives 45.5, -73.6 and "Main_hall". Any
     * key with fewer than three parts is ignored without a message.
     */
    public void showSharedPin(String keyVal) {
        // Parse the inputted key
        final String[] parts = keyVal.split("_", 3);

        // check the keyed value
        if (parts.length == 3) {
            try {
                final LatLng pin = new LatLng(Double.valueOf(parts[0]), Double.valueOf(parts[1]));

                // Get the description string
                String description = null;
                String encodedUrl = null;
                try {
                    encodedUrl = parts[2];

                    // Decoded with the device's default charset. If decoding throws
                    // UnsupportedEncodingException, the default share label is used.
                    description = URLDecoder.decode(encodedUrl, Charset.defaultCharset().displayName());
                } catch (UnsupportedEncodingException | IllegalArgumentException uue) {
                    // Use default description
                }

                // Check for the description
                final String sharedDescription;
                if (description == null) {
                    sharedDescription = getString(StringRes.pin_share_default_label);
                } else {
                    sharedDescription = description;
                }

                // Add the pin
                final String[] markerResources = PinDialogs.markerResources(getActivity());

                final String markerResource;
                if (markerResources.length > 0) {
                    markerResource = markerResources[0];
                } else {
                    markerResource = null;
                }

                // A shared pin is stored like any user pin but the camera does not move to it.
                addPin(pin, sharedDescription, markerResource, false);

            } catch (ClassCastException | NumberFormatException e) {
                AppLog.error(TAG, "displaySharedPin", e);
            }
        }
    }

    private void applyViewState(View view, Bundle savedInstanceState) {


        // The view always starts on the Google map with the bottom bar shown. The deep map is
        // revealed only by switchToDeepMap.
        setMapVisible(false);

        if (mapMode == null) {
            mapMode = MapRegions.getDefaultMapMode();
        }

        // Load the deep map configuration
        if (deepMapEnabled() && !deepMapAttached) {

            // With Meridian enabled, deepMapAttached becomes true even when the current region has
            // no Meridian map. Later calls then take the branch below instead of trying to attach
            // again.
            if (MapConfig.getInstance().isMeridianEnabled()) {
                long region = MapRegions.getCurrentRegionSerial();
                // Check if the region has Meridian maps
                if (MapRegions.hasRegion(region)) {

                    loadMeridianMap(region);
                }

                deepMapAttached = true;
            } else {


                loadDeepMap();
            }

            if (mapMode.equals(NavTarget.deepMap)) {
                switchToDeepMap();
            }

        } else if (deepMapAttached) {
            attachDeepMapListener(deepMapFragment);


            if (mapMode.equals(NavTarget.deepMap)) {
                switchToDeepMap();
            }
        }
    }

    /**
     * Only hosts implementing DeepMapHost get the listener. A null fragment fails the instanceof
     * check and is skipped.
     */
    private void attachDeepMapListener(Fragment fragment) {
        final Fragment deepHost = fragment;
        if (deepHost instanceof DeepMapHost) {

            ((DeepMapHost) deepHost).setHostListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the views
        imageView = (TouchImageView) view.findViewById(IdResources.imageView);
        mapLayout = view.findViewById(IdResources.mapfragment_layout);
        deepMapHolder = view.findViewById(IdResources.deep_map_holder);


        disposables.add(
                regionSource.getMapRegion(
                        MapRegions.getCurrentRegionSerial()
                )
                        .subscribeOn(
                                io.reactivex.schedulers.Schedulers.io()
                        )
                        .observeOn(
                                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                        )
                        .subscribe(
                                (mapRegion, throwable) -> {
                                    // The lookup result arrives with either a region or an error.
                                    // An error or null region, or an already attached deep map,
                                    // falls through to applyViewState. The subscription is held in
                                    // disposables so onDestroy() cancels it.
                                    if (!deepMapAttached && mapRegion != null) {
                                        // Try to attach the fragment if a handler is found...
                                        if (tryAttachDeepMap(mapRegion)) {
                                            MapRegions.setCurrentRegion(
                                                    mapRegion.getSerial()
                                            );

                                            onLocation(mapRegion);

                                        } else {
                                            applyViewState(view, savedInstanceState);
                                        }
                                    } else {
                                        applyViewState(view, savedInstanceState);
                                    }
                                }
                        )
        );
    }

    boolean tryAttachDeepMap(MapRegion region) {
        // Search the search handlers for an appropriate handler
        final Product product = Product.getInstance();
        // The first handler whose canHandle accepts the region wins, so handler order decides
        // which deep map is shown. When none matches, nothing is changed and false is returned.
        for (SearchHandler handler : product.getLazyComponent(SearchApi.class).resolve().getAll()) {
            if (handler.canHandle(region)) {
                // Create the fragment
                deepMapFragment =
                        handler.createFragment(region);


                // Load the deep map fragment
                FragmentTransaction transaction =
                        getChildFragmentManager()
                                .beginTransaction();

                transaction.replace(
                        IdResources.deep_map_holder, deepMapFragment, INSTANCE_DEEP_MAP);

                transaction.commit();

                switchToDeepMap();


                // Set the deep map to attached
                deepMapAttached = true;

                return true;
            }
        }

        return false;
    }

    /**
     * The drawer close event and setDeepMapActive(false) come before the mode change. The deep map
     * host therefore sees the new mode only after being deactivated. handleRefreshIntent posts the
     * opposite values.
     */
    private void switchToDeepMap() {
        sendMapEvent(false);
        setDeepMapActive(false);
        mapMode = NavTarget.deepMap;
        setDeepMapMode(mapMode);
        setMapVisible(true);
    }

    private void setDeepMapMode(NavTarget deepMap) {
        final Fragment fragment = deepMapFragment;
        if (fragment instanceof DeepMapHost) {

            ((DeepMapHost) fragment).onMapModeChanged(deepMap);
        }
    }

    /**
     * Forgets the current map name so the next loadMap starts clean, and hides the image map view.
     */
    protected void clearOverlays() {
        // Remove the overlays from the map
        if (shapeOverlay != null) {
            shapeOverlay.a();
        }

        // forget the name of the map we are displaying
        currentMapName = null;

        // Clear the current overlay
        if (regionOverlay != null) {
            regionOverlay.a();
        }

        // Set the overlays to null
        regionOverlay = null;

        if (tileOverlay != null) {
            tileOverlay.a();
        }
        tileOverlay = null;

        final View view = getView().findViewById(IdResources.imageView);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Without the permission, the request is made with REQUEST_PERMISSION_TO_LOCATE_ON_MAP. The
     * located camera move then happens in the permission result callback instead.
     */
    @SuppressLint("MissingPermission")
    private void findMe() {
        if (locationPermission.isGranted()) {
            final boolean oceanMap = MapRegions.isOceanMap();
            map.a(!oceanMap);

            final Observable locationRequest = locationProvider
                    .getLocation(getActivity(), getResources().getString(StringRes.error_message_location_require_find_me));

            disposables.add(locationRequest.subscribe(
                    (io.reactivex.functions.Consumer<Location>) location -> moveToLocation(location),
                    (io.reactivex.functions.Consumer<Throwable>) throwable -> {
                        AppLog.warn(TAG, throwable.toString());
                    })
            );

        } else {
            locationPermission.requestWithResId(
                    StringRes.error_message_location_require_find_me,
                    this,
                    REQUEST_PERMISSION_TO_LOCATE_ON_MAP
            );
        }

    }

    private void moveToLocation(Location targetLocation) {
        if (targetLocation != null) {
            final LatLng latlng = new LatLng(targetLocation.getLatitude(), targetLocation.getLongitude());
            // The camera moves to the device location at zoom 16. A null location shows a snackbar
            // anchored on the bottom bar instead.
            map.a(
                    com.google.android.gms.maps.b_2.a(latlng, 16.0F)
            );

        } else {
            // Tell the user that the location is unavailable
            final String locationError = SemanticStrings.locationUnavailableCheckConnection();

            final SnackbarBuilder snackbar =
                    FeedbackFactory.createSnackbar(bottomBar);

            snackbar.text(locationError);
            snackbar.show();
        }
    }


    @Override
    public void a(CameraPosition position) {

        // Region matching only runs once a deep map exists. The first change after onMapReady
        // returns before the super call, so the camera move made by configureMap2 does not
        // immediately switch views.
        if (MapConfig.getInstance().isDeepMapAvailable() && deepMapAttached) {

            if (skipNextCameraUpdate) {
                // skip this update, including the super call
                skipNextCameraUpdate = false;
                return;
            } else {
                // Execute this on a background thread
                TaskExecutor.getMain()
                        .execute(
                                () -> {
                                    // findRegionForPosition writes the static matchedRegion. The
                                    // UI-thread block reads it afterwards to pass the same region
                                    // to the deep map.
                                    if (findRegionForPosition(position)) {
                                        getActivity().runOnUiThread(
                                                () -> {
                                                    switchToDeepMap();
                                                    // notify the deep map of the matched region
                                                    notifyRegionChange(position, matchedRegion);
                                                }
                                        );
                                    }
                                }
                        );
            }
        }

        super.a(position);
    }


    private void notifyRegionChange(CameraPosition position, MapAnimator matchedRegion) {
        final Fragment fragment = deepMapFragment;
        if (fragment instanceof DeepMapHost) {
            ((DeepMapHost) fragment).onRegionChanged(position, matchedRegion);
        }
    }

    private boolean deepMapHandles(final String code) {
        final Fragment fragment = deepMapFragment;
        if (fragment instanceof DeepMapHost) {

            return ((DeepMapHost) fragment).handlesCode(code);
        }
        return false;
    }

    /**
     * A non-empty name is tried first as an image file, then as a deep map code, then as tiles. A
     * deep map code or an empty name stops the screen tracking just started. The region argument
     * is not read.
     */
    protected void loadMap(String venueMapName, boolean isTiles, long region) {

        startTrackingScreen();

        // First set the map type: none for tiles, normal otherwise
        if (map != null) {
            if (isTiles) {
                map.a(
                        0
                );
            } else {
                map.a(
                        1
                );
            }
        }

        // Check if we have a map name
        if (!TextUtils.isEmpty(venueMapName)) {
            clearOverlays();

            // remember the map name
            currentMapName = venueMapName;


            // check if we have an image map
            if (EventStorage.isImageFile(currentMapName)) {
                showImageMap(venueMapName);
            } else if (deepMapHandles(venueMapName)) {
                stopTrackingScreen();
            } else {
                loadTiles(venueMapName, isTiles);
            }
        } else {
            // Show layout, no map configured
            if (mapLayout != null) {
                mapLayout.setVisibility(View.VISIBLE);
            }
            clearOverlays();
            // Stop any tracking
            stopTrackingScreen();
        }
    }

    /**
     * Launch the deep map intent for a centre.
     *
     * @param centreId Identifier of destination centre.
     */
    private void openDeepMapCentre(String centreId) {
        final DeepMapIntent deepMapIntent = new DeepMapIntent(centreId);
        switchToDeepMap();

        // skipDeepMapReset is set when the fragment stops (onStop) and is consumed here exactly once.
        // The first centre request after returning still switches the view but does not reload the
        // deep map.
        if (skipDeepMapReset) {
            skipDeepMapReset = false;
        } else {
            // handleRefreshIntent only acts on intents whose action is REFRESH_DATA_INTENT. The
            // context argument is not read there.
            handleRefreshIntent(null, deepMapIntent);
        }
    }

    private void showImageMap(final String venueMapName) {
        if (mapLayout != null) {
            mapLayout.setVisibility(View.GONE);
        }

        final ImageLoader.Request request = ImageLoader.Request
                .load(imageView, venueMapName);

        request.setListener(new LoadingVisibilityCallback(this));
        request.start();
    }

    private void loadTiles(String venueMapName, boolean isTiles) {
        // Hide the image view
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        // Make sure the map layout is visible
        if (mapLayout != null) {
            mapLayout.setVisibility(View.VISIBLE);
        }

        // If this is tiles then switch on the overlay
        if (isTiles) {
            // The blank overlay is only added for tile maps. The tile download runs whenever the
            // tiles are missing or offline maps are disabled, so without offline support it runs
            // on every load.
            regionOverlay = MapOverlays.addBlankOverlay(
                    map
            );
        }

        // check if the tiles have already been downloaded
        if (!MapRegions.isTileDownloaded(getActivity(), venueMapName) || !MapRegions.isOfflineEnabled()) {
            // A Venue URL or Tiles File Name has not yet been
            // downloaded, we'll do it here and now
            MapTileDownloader.downloadTiles(
                    getActivity(), venueMapName,
                    new UrlResultListener(this, venueMapName));
        }
    }

    /**
     * The result is forwarded to whatever fragment sits in the deep map holder, looked up by view
     * id rather than from the field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Get and update the fragment
        final Fragment deepMapFragment =
                getChildFragmentManager()
                        .findFragmentById(
                                IdResources.deep_map_holder
                        );

        if (deepMapFragment != null) {
            deepMapFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Manage permission results for this fragment

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this fragment's location request is handled, and only once the map exists. A
        // granted result repeats the steps of findMe.
        if (requestCode == REQUEST_PERMISSION_TO_LOCATE_ON_MAP && map != null) {
            if (locationPermission.isGranted(grantResults)) {
                final boolean oceanMap = MapRegions.isOceanMap();
                map.a(!oceanMap);

                final Observable locationRequest = locationProvider
                        .getLocation(getActivity(), getResources().getString(StringRes.error_message_location_require_find_me));

                disposables.add(locationRequest.subscribe(
                        (io.reactivex.functions.Consumer<Location>) location -> moveToLocation(location),
                        (io.reactivex.functions.Consumer<Throwable>) throwable -> AppLog.warn(TAG, throwable.toString()))
                );
            } else {
                locationPermission.showDeniedMessage(getActivity());
            }
        }
    }

    /**
     * Order matters. The deep map is hidden and deactivated, the mode returns to gmap, and the map
     * listeners are reattached. Only then is the target region chosen and the camera rebuilt by
     * setupMapFragment().
     */
    void handleRefreshIntent(final Context theContext, final Intent onIntent) {
        // Handle the notification for the incoming data refresh intent
        if (onIntent.getAction().equals(REFRESH_DATA_INTENT)) {

            // Disable the view temporarily whilst the map reloads
            setMapVisible(false);

            // send a disable map update
            sendMapEvent(true);

            // Send the event In the current deep map fragment
            if (deepMapFragment != null) {
                setDeepMapActive(true);
            }

            // Every refresh starts from the Google map. The deep map is shown again only by the
            // branches below.
            mapMode = NavTarget.gmap;

            // reset the camera handlers
            configureMap2();

            // Check if we should display the deep map
            final boolean deepMap = onIntent.getBooleanExtra(
                    EXTRA_IS_DEEP_MAP, false);

            // sync with the deep map
            if (!deepMap) {
                setDeepMapMode(NavTarget.gmap);
            }

            // Branch order matters. A region with Meridian content is checked first, then an
            // explicit deep map request, then an unchanged region. An unchanged region clears its
            // saved position so the camera resets. Any other change saves the current camera
            // before moving on.
            if (onIntent.hasExtra(EXTRA_MAP_REGION_SERIAL)) {

                // Get the current and next regions
                final long currentRegion =
                        MapRegions.getCurrentRegionSerial();
                final long newRegion = onIntent.getLongExtra(
                        EXTRA_MAP_REGION_SERIAL,
                        0L
                );

                // Check if the current region has indoor meridian content to show
                if (MapConfig.getInstance().isMeridianEnabled()
                        && MapRegions.hasRegion(newRegion)) {
                    // we dont need to reload the map if
                    // there hasn't been  region change
                    if (currentRegion != newRegion) {
                        // Load the new floor and region
                        loadMeridianMap(newRegion);

                        // Switch to the map
                        switchToDeepMap();

                        // Set the current region
                        MapRegions.setCurrentRegion(
                                newRegion
                        );
                        // The analytics label is the name of the region switched to.
                        sendEvent(new AnalyticsEvent(EVENT_CATEGORY, EVENT_REGION_CHANGED, getRegionName(newRegion)));
                    }
                } else if (deepMap && deepMapAttached) {
                    // Search to deep map if the intent contains a specific shop name or id
                    final String shopIdNumber =
                            onIntent.getStringExtra(
                                    EXTRA_DEEP_MAP_CENTRE
                            );

                    // Open a deep map shop or location
                    openDeepMapCentre(shopIdNumber);

                    // Set the current region
                    MapRegions.setCurrentRegion(
                            newRegion
                    );
                    sendEvent(new AnalyticsEvent(EVENT_CATEGORY, EVENT_REGION_CHANGED, getRegionName(newRegion)));
                } else if (currentRegion == newRegion) {
                    // clear any saved position
                    clearSavedPosition(currentRegion);
                } else {
                    // store the current position for the currentRegion
                    final CameraPosition position = map.b();
                    // Save the camera under the region being left, with the default flag off.
                    // updateCamera then restores this view once when the user returns to that
                    // region.
                    final float zoom = position.b;
                    Preferences.getStore().putFloat2(PREF_SAVED_ZOOM_LEVEL + currentRegion, zoom);
                    Preferences.getStore().putDouble2(PREF_SAVED_LAT + currentRegion, position.a.a);
                    Preferences.getStore().putDouble2(PREF_SAVED_LON + currentRegion, position.a.b);
                    Preferences.getStore().putBoolean2(PREF_SAVE_POS_IS_DEFAULT + currentRegion, false);

                    MapRegions.setCurrentRegion(newRegion);
                    sendEvent(new AnalyticsEvent(EVENT_CATEGORY, EVENT_REGION_CHANGED, getRegionName(newRegion)));
                }
            }

            // Call the setup routine
            setupMapFragment();

            removePendingMarker();
        }
    }

    private static final String REFRESH_DATA_INTENT =
            "com.selbero.azimov.fragments.MapExtended_F.REFRESH_DATA_INTENT";
    private static final String EXTRA_IS_DEEP_MAP = "extra_is_deep_map";
    private static final String EXTRA_MAP_REGION_SERIAL = "EXTRA_MAP_REGION_SERIAL";
    private static final String EXTRA_DEEP_MAP_CENTRE = "extra_deep_map_center";

    /**
     * Every position key has the region serial appended. For example, PREF_SAVED_LAT with region
     * 12 becomes "PREF_SAVED_LAT12". Regions never share a saved position.
     */
    private static final String PREF_SAVED_ZOOM_LEVEL = "PREF_SAVED_ZOOM_LEVEL";
    private static final String PREF_SAVED_LAT = "PREF_SAVED_LAT";
    private static final String PREF_SAVED_LON = "PREF_SAVED_LON";
    private static final String PREF_SAVE_POS_IS_DEFAULT = "PREF_SAVE_POS_IS_DEFAULT";
    private static final String PREF_SAVED_POS_DB_VERSION = "PREF_SAVED_POS_DB_VERSION";
    private static final String PREF_SAVED_ZOOM_MIN = "PREF_SAVED_ZOOM_MIN";
    private static final String PREF_SAVED_ZOOM_MAX = "PREF_SAVED_ZOOM_MAX";

    /**
     * Clear all map position preferences for a particular region.
     *
     * @param currentRegionSerial Serial of region to clear.
     */
    private void clearSavedPosition(long currentRegionSerial) {
        // Only the four position keys are removed. The database version and the min and max zoom
        // entries for the region stay in the store.
        final PreferenceStore store = Preferences.getStore();
        store.remove(PREF_SAVED_ZOOM_LEVEL + currentRegionSerial);
        store.remove(PREF_SAVED_LAT + currentRegionSerial);
        store.remove(PREF_SAVED_LON + currentRegionSerial);
        store.remove(PREF_SAVE_POS_IS_DEFAULT + currentRegionSerial);
    }

    /**
     * The saved position is read from the getPrefScope() key set. Without a region row, only a
     * pending venue or the default coordinates set the camera. Tilt and bearing are always reset
     * to 0.
     */
    protected void updateCamera() {
        final com.google.android.gms.maps.a_2 cameraUpdate;

        // Check that we have loaded the map instance for this map fragment
        if (map == null) {
            return;
        }

        // Get the current min and max zoom
        Float zoomLevel = getDefaultZoom();
        float zoomMin = map.d();
        float zoomMax = map.c();

        // Store the latitudes and longitude component
        Double latitude = null;
        Double longitude = null;

        // get a cursor containing all of the map region details from the database
        final long currentRegionSerial = getPrefScope();
        Cursor mapRegion = MapRegions.getRegionCursor(currentRegionSerial);

        if (mapRegion != null) {
            // check if we have a region preference
            if (mapRegion.moveToFirst()) {
                // A region row marked as a deep map, or with a Meridian id longer than one
                // character, also opens its deep map centre. The camera is still positioned
                // afterwards.
                if (MapConfig.getInstance().isDeepMapAvailable() && deepMapAttached) {
                    int isDeepMap = mapRegion.getInt(mapRegion.getColumnIndex("is_deep_map"));

                    int merdianIdColumnIndex = mapRegion.getColumnIndex("meridian_map_id");
                    String meridianMapId = null;
                    if (merdianIdColumnIndex >= 0) {
                        meridianMapId = mapRegion.getString(merdianIdColumnIndex);
                    }

                    int deepMapCentreColumnIndex = mapRegion.getColumnIndex("deep_map_centre_id");
                    String deepMapCentreId = mapRegion.getString(deepMapCentreColumnIndex);

                    // check for a deep map setting
                    if (isDeepMap == 1 || (meridianMapId != null && meridianMapId.length() > 1)) {

                        openDeepMapCentre(deepMapCentreId);
                    }
                }

                // check if we are using the default constants from strings or not
                boolean defaultsUsed = Preferences.getStore().getBoolean2(PREF_SAVE_POS_IS_DEFAULT + currentRegionSerial,
                        false);
                // A default position is only trusted for the database version it was read from.
                // When the version differs, the keys are removed so the branch below re-reads the
                // region row.
                if (defaultsUsed) {
                    // get the db version
                    int dbVersionUsed = Preferences.getStore().getInt2(PREF_SAVED_POS_DB_VERSION + currentRegionSerial, -1);
                    if (dbVersionUsed != DatabaseManager.getDbVersion()) {
                        // Clear the saved position settings
                        clearSavedPosition(currentRegionSerial);
                    }
                }

                if (Preferences.getStore().contains(PREF_SAVED_ZOOM_LEVEL + currentRegionSerial)
                        && Preferences.getStore().contains(PREF_SAVED_LAT + currentRegionSerial)
                        && Preferences.getStore().contains(PREF_SAVED_LON + currentRegionSerial)) {
                    zoomLevel = Preferences.getStore().getFloat2(PREF_SAVED_ZOOM_LEVEL + currentRegionSerial,
                            getDefaultZoom());
                    latitude = Preferences.getStore().getDouble2(PREF_SAVED_LAT + currentRegionSerial,
                            getDefaultLatitude());
                    longitude = Preferences.getStore().getDouble2(PREF_SAVED_LON + currentRegionSerial,
                            getDefaultLongitude());


                    // A saved position with the default flag off was stored by handleRefreshIntent
                    // when leaving the region. It is used once and then removed, so the next call
                    // falls back to the region row. A default position stays until the database
                    // version changes.
                    if (!Preferences.getStore().getBoolean2(PREF_SAVE_POS_IS_DEFAULT + currentRegionSerial,
                            false)) {
                        // Consume the saved position
                        clearSavedPosition(currentRegionSerial);
                    }
                } else {
                    // read the map region latitude and longitude
                    int zoomIndex = MapRegions.columns.getIndex("map_region.zoom_level");
                    // The stored zoom already includes mapZoomOffset(). For example, a region
                    // zoom_level of 15 with an offset of 1 stores and uses 16. The offset is not
                    // added again when the saved value is read back.
                    zoomLevel = mapRegion.getFloat(zoomIndex) + AppConfig2.mapZoomOffset();

                    int latIndex = MapRegions.columns.getIndex("map_region.gps_lat");
                    latitude = mapRegion.getDouble(latIndex);

                    int lonIndex = MapRegions.columns.getIndex("map_region.gps_long");
                    longitude = mapRegion.getDouble(lonIndex);

                    Preferences.getStore().putFloat2(
                            PREF_SAVED_ZOOM_LEVEL + currentRegionSerial, zoomLevel);
                    Preferences.getStore().putDouble2(
                            PREF_SAVED_LAT + currentRegionSerial, latitude);
                    Preferences.getStore().putDouble2(
                            PREF_SAVED_LON + currentRegionSerial, longitude);

                    // set this flag to indicate that the default position is stored
                    Preferences.getStore().putBoolean2(PREF_SAVE_POS_IS_DEFAULT + currentRegionSerial,
                            true);

                    // set the database version used to get the event maps
                    Preferences.getStore().putInt2(PREF_SAVED_POS_DB_VERSION + currentRegionSerial,
                            DatabaseManager.getDbVersion());
                }

                // Get the minimum zoom and add on the offset
                String minZoomLevel = mapRegion.getString(MapRegions.columns.getIndex("map_region.min_zoom"));
                // An empty or unparsable min_zoom keeps the map's current minimum. Either way, the
                // value is stored under PREF_SAVED_ZOOM_MIN for this scope. The offset is added
                // only to a parsed value.
                if (!TextUtils.isEmpty(minZoomLevel)) {
                    try {
                        zoomMin = Float.parseFloat(minZoomLevel);
                        zoomMin += AppConfig2.mapZoomMinOffset();
                    } catch (NumberFormatException nfe) {
                        // no action necessary
                    }
                }

                Preferences.getStore().putFloat2(PREF_SAVED_ZOOM_MIN + currentRegionSerial, zoomMin);

                // Get the maximum zoom and add on the offset
                String maxZoomLevel = mapRegion.getString(MapRegions.columns.getIndex("map_region.max_zoom"));
                if (!TextUtils.isEmpty(maxZoomLevel)) {
                    try {
                        zoomMax = Float.parseFloat(maxZoomLevel);
                        zoomMax += AppConfig2.mapZoomMaxOffset();
                    } catch (NumberFormatException nfe) {
                        // no action necessary
                    }
                }

                Preferences.getStore().putFloat2(PREF_SAVED_ZOOM_MAX + currentRegionSerial, zoomMax);
            }

            mapRegion.close();
        }

        // A pending venue overrides both the saved and the region position. Its zoom is capped at
        // zoomMax, or set to zoomMax when the venue has none. The serial is reset to -1 here, so
        // it applies to one camera update only.
        if (pendingRegionSerial != -1L) {
            final Venue pendingVenue = new Venue(pendingRegionSerial);

            // check if the pending venue has a zoom level
            final Float pendingZoom = pendingVenue.getMapZoom();

            if (pendingZoom != null) {
                zoomLevel = Math.min(zoomMax, pendingZoom);
            } else {
                zoomLevel = zoomMax;
            }

            latitude = pendingVenue.getLatitude();
            longitude = pendingVenue.getLongitude();

            // Set the pending venue id
            setPendingVenueId(pendingRegionSerial);

            // Consume the pending region
            pendingRegionSerial = -1L;
        }

        // check if we have a latitude and longitude
        if (latitude == null || longitude == null) {
            // we have neither set a default so use one from the constants
            latitude = getDefaultLatitude();
            longitude = getDefaultLongitude();
        }

        // Sanity check the min and max zoom level
        if (zoomLevel < zoomMin) {
            zoomLevel = zoomMin;
        }

        // Clamp min first, then max. If a region's min zoom ends up above its max, the max wins.
        // For example, with min 18, max 16 and zoom 17, the zoom is first raised to 18 and then
        // lowered to 16.
        if (zoomLevel > zoomMax) {
            zoomLevel = zoomMax;
        }

        // build the new map cameraUpdate
        final CameraPosition cameraPosition =
                new CameraPosition(new LatLng(latitude, longitude), zoomLevel, 0.0F, 0.0F);

        // execute the camera update for this data
        cameraUpdate = com.google.android.gms.maps.b_2.a(cameraPosition);
        map.b(cameraUpdate);
    }

    /**
     * The first configured map whose animateTo accepts the zoom and target wins and becomes the
     * shared static matchedRegion. With no maps configured, nothing matches.
     */
    private boolean findRegionForPosition(CameraPosition position) {


        // Get the current zoom level
        float zoomLevel = position.b;
        boolean zoomEnabled = MapConfig.getInstance().hasMaps();

        // check for matches in any overlays
        if (zoomEnabled) {
            for (final MapAnimator region : MapConfig.getInstance().getMaps()) {
                if (region.animateTo(MapAnimator.MapType.gmap, zoomLevel, position.a)) {
                    // Set the matched region
                    matchedRegion = region;

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The event's flag is the inverse of push. switchToDeepMap passes false, and a refresh passes
     * true.
     */
    private void sendMapEvent(final boolean push) {
        EventBus.post(
                new DrawerToggleEvent(android.view.Gravity.RIGHT, DrawerToggleEvent.Action.close, !push)
        );
    }

    private void setDeepMapActive(boolean push) {
        final Fragment fragment = deepMapFragment;
        if (fragment instanceof DeepMapHost) {
            ((DeepMapHost) fragment).setActive(push);
        }
    }

    /**
     * The pin is stored first because its id goes into the marker key. Only pins added with
     * animation are acted on and brought into view.
     */
    protected void addPin(LatLng latLng, String description, String markerResource,
                          boolean animateToLocation) {
        // Store the pin
        final long pinId = EventStorage.saveEvent(getActivity(), description, latLng, markerResource);

        // Build the marker for the pin
        final com.google.android.gms.maps.model.e_2 marker = PinDialogs
                .buildMarker(getActivity(), latLng, markerResource, description, pinId);

        // Render to map
        final com.google.android.gms.maps.model.d_2 realMarker = map.a(marker);

        if (animateToLocation) {
            realMarker.f();

            // Move to that location
            map.a(com.google.android.gms.maps.b_2.a(latLng));
        }
    }

    /**
     * Whether the map uses tiles comes from the venue serial's region, not from the place id.
     */
    protected void loadPlaceById(final String placeId, final long venueSerial) {
        loadMap(placeId, MapRegions.isTilesRegion(venueSerial), venueSerial);

    }

}
