package com.selbero.azimov.detail.header;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.strings.AppConfig2;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.adapters.MarkerInfoWindowAdapter;
import com.selbero.azimov.analytics.VenueMapPresenter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.MarkerSelector;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ItemLookup;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.FavoriteView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section for showing maps
 */
public class VenueMapSection extends DetailsSection implements LifecycleAware {

    /* Map markers keyed by venue serial */
    Map<Long, com.google.android.gms.maps.model.d_2> markersBySerial = new HashMap<Long, com.google.android.gms.maps.model.d_2>();
    /**
     * Resolved from the item once, in the constructor. It may be null, and then getState reports
     * NOT_ATTACHED.
     */
    private Venue venue;
    /* Whether this map references venue or single venue */
    private volatile boolean singleVenue = true;
    /* No map view */
    private TextView noMapView;
    /* Venue map */
    MapView mapView;
    /* Presenter */
    private VenueMapPresenter venueLocation;
    /* For getting marker clicks info */
    private MarkerSelector dataListener = new MapCallback(this);
    /* Alternative configuration for map */
    private JSONObject mapConfig;

    /**
     * Construct a new section
     *
     * @param cursor
     * @param bottomBar
     * @param item
     */
    public VenueMapSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
        venue = ItemLookup.findVenue(item);
        // check for map config
        String mapConfigJson = cursor.getString(4);
        // Column 4 of the section cursor may hold a JSON object of map overrides. Null or empty
        // means no overrides.
        if(!TextUtils.isEmpty(mapConfigJson)) {
            try {
                // Malformed JSON is ignored, which leaves mapConfig null so the presenter's zoom
                // is used unchanged.
                this.mapConfig = new JSONObject(mapConfigJson);
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Get the no map view
     *
     * @return
     */
    private View getNoMapView() {
        return noMapView;
    }

    /**
     * Always creates the no-map text view, which createView2 may return. Event items also get a
     * background check of whether every category row shares one venue.
     */
    private void loadVenues() {
        noMapView = new TextView(getContext());
        noMapView.setText("No map");
        if(isSectionType(ResultType.EVENT)) {
            // convert to event item
            final EventItem2 eventItem = (EventItem2) item;
            // get the categories
            FragmentActivity activity = getActivity();
            // The category list needs the activity, so it is fetched on the calling thread.
            // Without an activity the task returns at once and singleVenue stays true.
            final CategoryList categoryList = activity == null ? null : eventItem.getCategories(activity);
            // now we can run on a background thread
            TaskExecutor.getDefault().execute(() -> {
                if (categoryList == null) {
                    return;
                }
                // check whether all rows share one venue
                Cursor cursor = categoryList.getCursor();
                // A serial of 0 means no venue seen yet, so a 0 row never counts as a different
                // venue. For example, serials 5, 5, 9 clear singleVenue, while 0, 5, 5 keep it
                // true.
                long venueSerial = 0;
                // singleVenue is volatile because this loop writes it on a background thread while
                // getState reads it on the main thread. The loop stops at the first mismatch.
                while(cursor != null && cursor.moveToNext() && singleVenue) {
                    // get venue serial
                    long nextVenue = cursor.getLong(EventItem2.getColumnMap().getColumnIndex("venue.serial"));
                    if(venueSerial == 0) {
                        // first venue
                        venueSerial = nextVenue;
                    } else if(venueSerial != nextVenue) {
                        // not equal
                        singleVenue = false;
                    }
                }
                // close cursor
                if (cursor != null) {
                    cursor.close();
                }
                // now we want to run this on main thread
                AppUtil.runOnMainThread(() -> {
                    // getState depends on singleVenue, so visibility is recomputed on the main
                    // thread once the scan ends.
                    updateVisibility();
                });

            });
        }
    }

    /**
     * Determine if map is unsupported
     *
     * @return <code>true</code> if map is unsupported
     */
    private boolean isMapUnsupported() {
        return !AppUtil.isGooglePlayServicesAvailable(getContext());
    }

    /**
     * Create the map click listener
     *
     * @return
     */
    private GoogleMap.d_2 createMapClickListener() {
        // Any tap on the map opens the internal map detail page for this section's venue, with the
        // serial passed as text.
        return latLng -> {
            Nav nav = new Nav("/internal_map_detail");
            nav.setSerial(venue.getSerial()+"");
            ReplaceInfoUtil.handleAction(nav, true);
        };
    }

    /**
     * Configure the map
     */
    private void configureMap() {
        // Runs once the map is ready. It installs the tap listener and an info window adapter
        // built around mapView.
        mapView.getMapAsync(googleMap -> {
            // disable control
            UiSettings settings = googleMap.f();
            settings.c(false);
            settings.a(false);
            googleMap.a(createMapClickListener());

            // set an adapter
            googleMap.a(new MarkerInfoWindowAdapter(mapView));
            createMapClickListener();
        });
    }

    /**
     * Move camera to correct venue
     */
    public void moveCameraToVenue() {
        // Does nothing until createMapView has assigned mapView.
        if (mapView == null) {
            return;
        }
        // get the location
        final LatLng latLng = venueLocation.getLocation();
        // The camera is left alone when the presenter has no location.
        if (latLng == null) {
            return;
        }
        mapView.getMapAsync(googleMap -> {
            // get the zoom
            float zoom = venueLocation.getZoom();
            // use alternative zoom
            if(mapConfig != null) {
                // The Android key wins over the shared key, and the presenter zoom is the last
                // fallback, truncated to int. With zoom 14.7 and {"map_zoom_level":12} the result
                // is 12; with neither key it is 14.
                zoom = mapConfig.optInt("android_map_zoom_level", mapConfig.optInt("map_zoom_level", (int)zoom));
            }
            googleMap.b(CameraUpdateFactory.newLatLngZoom(
                    latLng, zoom));
                    venueLocation.setMapCallback(googleMap);
                });
    }

    /**
     * loadVenues has to run first because it creates the no-map view that is returned below when
     * Play services is missing.
     */
    @Override
    protected View createView2(ViewGroup parent) {

        // load the venues
        loadVenues();

        // get activity and check for null
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity an empty placeholder is returned and no map or presenter is set
            // up.
            return new View(context);
        }
        // make sure we have maps service
        if (isMapUnsupported()) {
            return getNoMapView();
        }

        // create the map view
        View view = createMapView(activity, parent);
        // Must follow createMapView, which assigns mapView.
        configureMap();

        // create a venuelocation
        venueLocation = new VenueMapPresenter(venue, dataListener);
        // The presenter must exist before moveCameraToVenue runs, since that method reads it
        // without a null check.
        venueLocation.attach(activity);

        // determine if we are an event item
        // need a special venue row
        if (item instanceof EventItem2 || item instanceof Entity) {
            // add a venue view
            // create a new parent
            LinearLayout venueLayout = new LinearLayout(getContext());
            venueLayout.setOrientation(LinearLayout.VERTICAL);

            // get the venue row
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout detailsVenue = (LinearLayout) inflater.inflate(LayoutIds.details_venue_row, venueLayout, false);
            // bind the favorite button
            FavoriteView favoriteView = detailsVenue.findViewById(IdResources.venue_favorite);
            // fill in
            favoriteView.bind(venue, "", activity, AppConfig2.enableFavoriteSeparatorFor("venue"));

            // create a image view with title and click listener
            ImageUtils.Builder builder = ImageUtils.Builder.create(getContext(), venue.name());
            builder.setSubtitle(venue.getSubtitle());
            builder.setOnClickListener(v -> {
                // Entity items navigate to the venue page, while other items hand the venue to
                // closePage.
                if(item instanceof Entity) {
                    Nav nav = new Nav(venue);
                    ReplaceInfoUtil.post(nav);
                } else {
                    ReplaceInfoUtil.closePage(venue);
                }
            });

            // add to the detail
            View theView = builder.build();
            // Full width and wrap height, with weight 1 so this view takes the leftover space in
            // the venue row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            theView.setLayoutParams(lp);

            // add to the detail layout
            detailsVenue.addView(theView);
            // add the detail eventsVenue
            venueLayout.addView(detailsVenue);
            // add the map view if we have location
            if (venue.getLocation() != null) {
                // The venue row is shown either way, but the map is only appended when the venue
                // has a location, matching getState.
                venueLayout.addView(view);
            }
            return venueLayout;
        }
        return view;
    }

    @Override
    public void onResume() {
        // mapView stays null until createMapView runs, so lifecycle calls made before that are
        // dropped.
        if (mapView != null) {
            mapView.b();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public SectionItem.SectionState getState() {
        // A venue without a serial cannot be shown, so the section is not attached at all.
        if (venue == null || !venue.hasSerial()) {
            return SectionItem.SectionState.NOT_ATTACHED;
        }
        // Event sections start visible and are hidden only once the background scan finds more
        // than one venue.
        SectionItem.SectionState state = SectionItem.SectionState.VISIBLE;
        // check for section type
        if(isSectionType(ResultType.EVENT) && !singleVenue) {
            // hide this
            state = SectionItem.SectionState.HIDDEN;
        }
        // Event and entity sections still show the venue row when there is no location.
        if(item instanceof Entity || item instanceof EventItem2) {
            // location not required in this case
            return state;
        }
        // hide if no location
        return venue.getLocation() == null ?
                SectionItem.SectionState.HIDDEN : state;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRestoreState(Bundle b) {
    }

    @Override
    public void onSaveState(Bundle b) {
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.a();
        }
    }

    protected View createMapView(Activity activity, ViewGroup container) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        // inflate the map fragment
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.details_map, container, false);

        // don't use a map fragment, do a map view
        mapView = (MapView) view.findViewById(IdResources.map_view);
        // Both the OpenGL ES 2 check and this status check must pass (status 0). Otherwise the
        // no-map text replaces the map and nothing is initialised.
        int check = c.h.a.b.c.e_2.a().c(context);
        boolean supportesOpenGl = AppUtil.supportsOpenGlEs2(context);

        if (!supportesOpenGl || check != 0) {
            return getNoMapView();
        }
        MapsInitializer.initialize(activity);
        // init
        mapView.a((Bundle) null);
        // init the map
        mapView.c();

        mapView.getMapAsync(googleMap -> {
            // A tapped marker is matched against every stored marker. Each matching entry triggers
            // its own closePage, because the loop does not stop at the first match.
            googleMap.a((GoogleMap.c_3) marker -> {

                for (Map.Entry<Long, com.google.android.gms.maps.model.d_2> entry : markersBySerial.entrySet()) {
                    if (marker.equals(entry.getValue())) {
                        // found our entry
                        final Venue venue = new Venue(entry.getKey());
                        // Posting runs closePage after the marker callback has returned.
                        mapView.post(() -> ReplaceInfoUtil.closePage(venue));
                    }
                }
            });
        });
        return view;
    }

    @Override
    public void onRestart(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.b(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (mapView != null) {
            mapView.c();
        }
    }

}
