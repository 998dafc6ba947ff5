/*
 * Shows a map of the item's venues inside a details section, using a map view class loaded by
 * reflection. createView2 caches the layout's views and calls setupMap: EVENT sections take their
 * venues from a category cursor delivered to onLoadFinished, other types from the one venue found
 * for the item. Each time the venue list is replaced, createMeridianMap tears down the old map
 * view and builds a new one. Lifecycle calls are forwarded to the map view, with the paused flag
 * keeping pause and resume paired, and clicks open the venue map page through openDirections.
 */
package com.selbero.azimov.detail.header;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;
import app.db.query.AppLog;
import app.strings.SemanticStrings;

import androidx.loader.content.Loader;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ItemLookup;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Does a deep map lifecycle
 */
public class DeepMapSection2 extends DetailsSection implements LifecycleAware {

    private static final String TAG = "ta";
    /* Map container frame */
    private  FrameLayout mapContainer;
    /* Map view */
    private  MeridianMapView mapView;
    /* Directions */
    private TextView directionsText;
    /* Loading view */
    private View loadingView;
    /* All venues for this section */
    protected List<Venue> venues = new ArrayList<>();

    /**
     * Empty marker type; the instance given to the map view is a DeepMapCallback holding this
     * section.
     */
    public interface MapCallback {

    }

    /**
     * Contract for the reflectively created map; createMeridianMap also casts it to View, so an
     * implementation must be a View subclass too.
     */
    public interface MeridianMapView {

        public void setCallback(MapCallback callback);

        public void onStart();

        public void onPause();

        public void onResume();

        public void onDestroy();

    }

    /**
     * Construct the map section
     *
     * @param cursor
     * @param bottomBar
     * @param item
     */
    public DeepMapSection2(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    /**
     * Show all directions
     */
    final void showAllDirections() {
        // open this page, with no directions
        openDirections((Venue)null);
    }

    /* Tracks paused state */
    private boolean paused = false;
    /** The overlay */
    private View clickOverlay;

    /**
     * Create the meridian map
     */
    protected void createMeridianMap() {
        try {
            // release the previous map view before it is replaced
            if(mapView != null) {
                // The old view is paused first unless onPause already did so, then destroyed;
                // paused resets because the next view starts running.
                if(!paused) {
                    mapView.onPause();
                }
                mapView.onDestroy();
                mapView = null;
                paused = false;
            }
            // remove the views
            mapContainer.removeAllViews();

            // load the class
            Class<?> meridianSectionClass = Class.forName("com.pritelor.arubabeacons.map.MeridianMapSectionView");
            // get an instance
            Constructor<?> c = meridianSectionClass.getConstructor(Context.class, List.class);
            // The loaded class needs a public (Context, List) constructor and receives the current
            // venues list; a failure while loading, constructing or casting goes to the catch
            // below with mapView still null.
            mapView = (MeridianMapView) c.newInstance(getContext(), venues);
            // attach the callback
            mapView.setCallback(new DeepMapCallback(this));

            // add a map view
            mapContainer.addView((View)mapView);

            // map view needs a start command
            mapView.onStart();

        } catch (Exception e) {
            // The exception is only logged, so callers get no signal that the map is missing.
            AppLog.error(TAG, AppLog.getPrefix(), e);
        }
    }


    /**
     * Setup the map
     */
    protected void setupMap() {
        // EVENT sections build no map here; their venues come later through onLoadFinished. Other
        // types get a list of zero or one venue and build the map at once, even when the list is
        // empty.
        switch (sectionType) {
            case EVENT:
                reload();
                break;
            default: {
                List<Venue> tempVenues = new ArrayList<Venue>();
                Venue venue = ItemLookup.findVenue(item);
                if(venue != null) {
                    tempVenues.add(venue);
                }
                venues = tempVenues;
                createMeridianMap();
            }
        }
    }

    /**
     * Caches the layout's views before setupMap runs, because createMeridianMap calls
     * removeAllViews on mapContainer and would fail if it were still null.
     */
    @Override
    protected View createView2(ViewGroup parent) {
        // get the root view
        ViewGroup root = (ViewGroup) View.inflate(getContext(), LayoutIds.details_deep_map, null);
        // set the overlay
        clickOverlay = root.findViewById(IdResources.deepMapClickOverlay);
        // An invisible view receives no touches, so the overlay's show-all listener does nothing
        // until the overlay is made visible.
        clickOverlay.setVisibility(View.INVISIBLE);
        // set map container and directions text
        mapContainer = (FrameLayout) root.findViewById(IdResources.deepMapView);
        directionsText = (TextView) root.findViewById(IdResources.txt_directions);
        loadingView = root.findViewById(IdResources.pb_loading);

        // check for map logo
        Drawable logo = ResourceUtils.getDrawable(getContext(), "map_logo");
        if(logo != null) {
            ImageView logoImg = (ImageView) root.findViewById(IdResources.map_logo);
            logoImg.setVisibility(View.VISIBLE);
            logoImg.setImageDrawable(logo);
        }
        // set background
        root.setBackgroundColor(getContext().getResources().getColor(ColorRes.white));
        // set listeners
        directionsText.setOnClickListener(new MapItemClickListener(this));
        clickOverlay.setOnClickListener(new OverlayClickListener(this));

        // setup the map
        setupMap();
        // done
        return root;
    }

    /**
     * paused is set only when a map view exists, so onResume and createMeridianMap know whether a
     * matching call is still owed.
     */
    @Override
    public void onPause() {
        if(mapView != null) {
            mapView.onPause();
            paused = true;
        }
    }

    @Override
    public void onResume() {
        if(mapView != null && paused) {
            mapView.onResume();
            paused = false;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // create cursor loader
        CategoryList categoryList = null;
        // Only EVENT sections get a loader, built from the event's category list; other types get
        // null.
        switch (sectionType) {
            case EVENT:
                EventItem2 eventItem = (EventItem2) item;
                categoryList = eventItem.getCategories(getContext());
                break;
        }
        return categoryList;
    }

    @Override
    public void onDestroy() {
        if(mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Replaces venues with cursor rows for EVENT sections and with an empty list for any other
     * type, then rebuilds the map either way.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<Venue> tempVenues = new ArrayList<Venue>();
        switch (sectionType) {
            case EVENT:
                tempVenues = loadVenues(cursor);
        }
        venues = tempVenues;
        createMeridianMap();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the views are removed; mapView stays referenced and is paused and destroyed by the
        // next createMeridianMap.
        if (mapContainer != null) {
            mapContainer.removeAllViews();
        }
    }

    /**
     * Get the list of venues
     *
     * @param cursor
     * @return
     */
    private List<Venue> loadVenues(Cursor cursor) {
        List<Venue> models = new ArrayList<Venue>();
        if(cursor == null || cursor.getCount() == 0) {
            return models;
        }

        // Reading starts from the first row. Duplicate serials are kept, and rows with serial -1
        // are skipped.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            // The column index is looked up by name on each row, and each Venue is built from its
            // serial alone, e.g. serials 7, -1, 7 give two Venue objects for 7.
            long venueSerial = cursor.getLong(EventItem2.getColumnMap().getColumnIndex("venue.serial"));
            if(venueSerial != -1L) {
                models.add(new Venue(venueSerial));
            }

        }
        return models;
    }


    /**
     * Open directions for this location
     * @param venue
     *          Provide a venue to search it, or null to search everything
     */
    void openDirections(Venue venue) {
        if(getActivity() == null) {
            return;
        }

        // here if we can load
        Nav path = new Nav("/meridian_map");
        path.setTitle(SemanticStrings.actionbarVenueMapText());

        // With a venue, the page targets that venue's directions and an analytics event records
        // its name; with null, it lists the serials of all known venues instead.
        if(venue != null) {
            path.setDirectionsVenue(venue.getSerial());
            // create a setting event
            SettingsEvent settingEvent = new SettingsEvent("Details", "Load Directions", venue.name());
            Product.getInstance().getAnalytics().track(settingEvent);
        } else {
            // create list of all venues
            StringBuilder serialBuilder = new StringBuilder("");
            if(venues != null) {
                // Serials are comma-joined with no trailing comma, e.g. venues 12 and 40 give
                // "12,40"; a null or empty list leaves the builder empty, so the serial is set to
                // null.
                for(int i = 0; i < venues.size(); i++) {
                    serialBuilder.append(String.valueOf(venues.get(i).getSerial()));
                    if(i <  venues.size()-1) {
                        // not last one
                        serialBuilder.append(",");
                    }
                }
            }
            path.setSerial(serialBuilder.length() > 0 ? serialBuilder.toString() : null);
        }

        ReplaceInfoUtil.post(path);
    }

    /**
     * Forwards onResume, not onStart, to the map view, which already got onStart when created, and
     * clears paused even if no pause came first.
     */
    @Override
    public void onStart() {
        if(mapView != null) {
            mapView.onResume();
            paused = false;
        }
    }

    @Override
    public void onRestoreState(Bundle b) {

    }

    @Override
    public void onCreate() {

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
    public void onRestart(Bundle savedInstanceState) {

    }



}
