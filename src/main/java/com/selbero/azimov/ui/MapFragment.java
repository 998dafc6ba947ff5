/*
 * Shows the map for the current region and keeps its top bar and venue markers in step with that
 * region. onMapReady calls initLoaders and runs setup; refreshMarkers updates the header, loads
 * the region's place and restarts loader 1; onLoadFinished turns that loader's cursor into venue
 * markers. The tile download listener is registered only between onResume and onPause. A
 * MapRefreshEvent for the current region clears currentMapName and reruns refreshMarkers, and the
 * region change button opens the filter dialog.
 */
package com.selbero.azimov.ui;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.analytics.events.SettingsEvent;
import app.map.region.MapRegion;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import com.squareup.otto.Subscribe;

import com.google.android.gms.maps.model.LatLngBounds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.model.PlaceLoaders;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.MapTileDownloader;
import com.selbero.azimov.util.FeatureFlags;
import com.selbero.azimov.util.LayoutUtils;
import com.selbero.azimov.util.Logger;

/**
 * The map fragment
 */
public class MapFragment extends AbstractMapFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, VenueFilterFragment.FilterEvents {
    /**
     * The tile download listener
     */
    protected MapTileDownloader.TileDownloadListener serviceListener = new ProgressUpdateListener(this);
    /**
     * Map header title
     */
    TextView headerTitle;

    /**
     * The saved instance state
     */
    private Bundle savedState;

    @Override
    protected long getPrefScope() {
        // The scope is read from MapRegions on every call rather than cached, so it follows region
        // switches.
        return MapRegions.getCurrentScope();
    }

    /**
     * Restart the region loader
     */
    private void restartRegionLoader() {
        // Restarting discards any previous loader with id 1 and calls onCreateLoader again, so the
        // query uses the map's zoom and bounds as they are at this moment.
        getLoaderManager().restartLoader(1, null, this);
    }

    /**
     * Apply the region to the map
     *
     * @param serial the region serial
     */
    private void applyRegion(String serial) {
        final long scope = MapRegions.getCurrentScope();

        loadPlaceById(serial, scope);
    }

    @Override
    public void onDestroyView() {
        // An IllegalArgumentException from the bus call is only logged, so super.onDestroyView() still runs.
        try {
            EventBus.getBus().c(this);
        } catch (IllegalArgumentException iae) {
            Logger.log(this, "onDestroyView", iae);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The listener is added in onResume and removed in onPause, so progress updates arrive only between
        // those two calls.
        MapTileDownloader.getInstance().removeListener(serviceListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        MapTileDownloader.getInstance().addListener(serviceListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //remove previous marker if any
        removePendingMarker();
    }

    /**
     * Update the header title for the given region
     *
     * @param region the region id
     */
    protected void toUpperIfNeeded(String region) {
        // The header shows the launch region, not the region argument; the argument only decides
        // whether the install suffix is added, and an empty launch region hides the header.
        String overrideValue = getLaunchRegion();

        if (!TextUtils.isEmpty(overrideValue)) {
            // upperCase only controls the suffix below; no case change is made to the text.
            boolean upperCase = false;

            //check if we have to add the install text
            if (MapRegions.isDownloadEnabled()) {
                // With downloads enabled, a region that is pending or already downloaded gets the
                // suffix; with downloads disabled, only a downloaded one does.
                if (MapRegions.isPending(getActivity(), region) ||
                        MapTileDownloader.isDownloaded(region)) {
                    upperCase = true;
                }
            } else {
                if (MapTileDownloader.isDownloaded(region)) {
                    upperCase = true;
                }
            }

            if (upperCase) {
                // Example: a launch region "Harbor" becomes "Harbor – " followed by the install
                // text and "...".
                overrideValue += " \u2013 " + SemanticStrings.mapInstallText() + "...";
            }

            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(overrideValue);
            headerTitle.setTextColor(ResourceUtils2.getColor(Controller.getContext(),
                    ColorRes.topbar_textColor));
        } else {
            headerTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 1 is handled; any other id returns null.
        if (id == 1) {
            //zoom region
            float zoom = 10f;

            // Zoom stays 10 and bounds stay null while the map is not available; bounds are taken
            // from the map only when the bounding-box option is on.
            LatLngBounds bounds = null;

            if (this.map != null) {
                zoom = this.map.b().b;

                if (AppConfig2.mapEnableBoundingBox()) {
                    bounds = this.map.e().a().e;
                }
            }

            return PlaceLoaders.create(getContext(), null, MapRegions.getCurrentScope(), zoom, bounds);
        }

        return null;
    }

    /**
     * On map loaded event
     */
    @Override
    public void onMapReady() {
        super.onMapReady();

        initLoaders(null);

        //remove any pending markers
        removePendingMarker();

        //run setup
        setupMapFragment();

        // A settings event carrying the launch region is sent each time the map becomes ready.
        sendEvent(new SettingsEvent("Map", "Selected Region", getLaunchRegion()));
    }

    @Override
    protected void refreshMarkers() {
        String serial = MapRegions.getCurrentRegion();

        toUpperIfNeeded(serial);

        applyRegion(serial);

        restartRegionLoader();
    }

    @Override
    public void setupMapFragment() {
        //remove any markers
        removePendingMarker();

        //do setup
        super.setupMapFragment();
    }

    @Override
    protected boolean deepMapEnabled() {
        // Deep map runs only on a fresh creation; any saved instance state stored in onViewCreated
        // turns it off even when the feature flag is on.
        return FeatureFlags.getInstance().isDeepMapEnabled() && savedState == null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored before super.onViewCreated so that deepMapEnabled already sees it if the base
        // class calls it there.
        this.savedState = savedInstanceState;

        super.onViewCreated(view, savedInstanceState);

        final View mainSurface = getView();
        // With no root view, the top bar is left unstyled and headerTitle is not looked up.
        if (mainSurface == null) {
            return;
        }

        headerTitle = mainSurface.findViewById(IdResources.map_header_title);
        RelativeLayout m_layout = mainSurface.findViewById(IdResources.rel_top_bar);
        LayoutUtils.styleTopBar(m_layout);

        // Load drawable
        ResourceUtils2.DrawableBuilder dbuilder = ResourceUtils2.DrawableBuilder.with(getContext());
        dbuilder.resource(DrawableIds.ic_map_selector);
        Drawable drawable = dbuilder.build();

        // Set color
        ResourceUtils2.tint(getContext(), drawable, ColorRes.topbar_textColor);

        // Set the icon of the top bar
        ImageView icon = mainSurface.findViewById(IdResources.icon);
        icon.setImageDrawable(drawable);

        //apply the style
        final TextView headerChange = mainSurface.findViewById(IdResources.map_header_change);
        headerChange.setTextColor(ResourceUtils2.getColor(getContext(),
                ColorRes.topbar_select_btn_textColor));

        //set the right copy
        Logger.deprecated("Places_F", "2016-11-04", "Deprecation of SEMANTICS_mapregion_button_name_multiple_maps");

        String text = SemanticStrings.mapRegionSelectButtonTitle();
        // An empty semantic title keeps whatever text the layout gives the button.
        if (!TextUtils.isEmpty(text)) {
            headerChange.setText(text);
        }

        // With one region or fewer, the change button is hidden and, when the single-region option
        // is set, the whole top bar too; the click listener below is still attached.
        boolean enableList = MapRegions.getRegionCount() > 1;
        if (!enableList) {
            headerChange.setVisibility(View.GONE);

            if (AppConfig2.mapHideSingleRegionTopbar()) {
                m_layout.setVisibility(View.GONE);
            }
        }

        //setup button click
        headerChange.setOnClickListener(new MapRegionClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onLocation(MapRegion region) {
        // The header joins region name and subtitle with an en dash only when both are non-empty.
        // Example: "Old Town" and "North" give "Old Town – North"; a null name and "North" give
        // "North"; both null give an empty string, which hides the header.
        String loc = "";

        if (region.getName() != null) {
            loc += region.getName();
        }

        if (region.getSubtitle() != null) {
            loc += !loc.isEmpty() && !region.getSubtitle().isEmpty() ? " \u2013 " : "";
            loc += region.getSubtitle();
        }

        if (!TextUtils.isEmpty(loc)) {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(loc);
            headerTitle.setTextColor(ResourceUtils2.getColor(Controller.getContext(),
                    ColorRes.topbar_textColor));
        } else {
            headerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the activity's progress indicator
     */
    private void hideProgress() {
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // Progress is hidden for any finished loader, but only loader 1's cursor becomes venue
        // markers.
        hideProgress();

        if (loader.getId() == 1) {
            loadVenueMarkers(data);
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
    }

    @Override
    public boolean shouldUnregisterBus() {
        return true;
    }

    @Subscribe
    public void onMapRefresh(MapRefreshEvent event) {
        // Only an event naming the current region causes a refresh; a null id or another region is
        // ignored.
        if (event.regionId != null && event.regionId.equals(MapRegions.getCurrentRegion())) {
            currentMapName = null;

            refreshMarkers();
        }
    }

    /**
     * Map refresh event
     */
    public static class MapRefreshEvent {
        /**
         * Region the refresh applies to; when null, onMapRefresh ignores the event.
         */
        public String regionId;

        /**
         * Constructor
         *
         * @param regionId the region id
         */
        public MapRefreshEvent(String regionId) {
            this.regionId = regionId;
        }
    }

    /**
     * On venue filter updated
     *
     * @param event the event
     */
    @Override
    @Subscribe
    public void onVenueFilterUpdated(FilterEvent event) {
        // Otto scans only the methods declared on the registered class, so this Subscribe override
        // is what lets filter events on the bus reach the base handler.
        super.onVenueFilterUpdated(event);
    }

}
