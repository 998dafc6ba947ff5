/*
 * Builds a details row that opens map directions to the item's venue. The constructor looks up the
 * venue once and caches its subtitle. createView2 builds an icon row whose clicks go to
 * DirectionsClickListener, which reads the package-visible venue and subtitle fields. getState
 * hides the whole section unless the venue exists and reports directions.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ItemLookup;

/**
 * Directions section
 */
public class DirectionsSection extends DetailsSection {
    /** The venue */
    Venue venue = null;
    /** The row title */
    private String trackingId = "";
    /** The subtitle */
    String subtitle = "";

    /**
     * Construct a directions section
     * @param cursor
     */
    public DirectionsSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        // venue stays null when no venue is found; subtitle then keeps its empty default and
        // getState returns HIDDEN.
        super(cursor, bottomBar, item);
        // get the venue
        venue = ItemLookup.findVenue(item);
        // get the title
        trackingId = SemanticStrings.getDirectionsTrackingId();
        // grab subtitle if exists
        if(venue != null) {
            this.subtitle = venue.getSubtitleText();
        }

    }

    @Override
    protected View createView2(ViewGroup parent) {
        // create the builder
        ImageUtils.Builder builder = ImageUtils.Builder.create(getContext(), trackingId);
        builder.setIcon(DrawableIds.ic_menu_directions);
        builder.setOnClickListener(new DirectionsClickListener(this));
        builder.setTitleColor(ResourceUtils2.getColor(Controller.getContext(), ColorRes.details_row_title_textColor));
        // add the subtitle if we have one
        if(!TextUtils.isEmpty(subtitle)) {
            // The subtitle and its colour are set together and only for a non-empty subtitle, so
            // rows without one get neither.
            builder.setSubtitle(subtitle);
            builder.setSubtitleColor(ResourceUtils2.getColor(Controller.getContext(), ColorRes.details_row_subtitle_textColor));
        }

        return builder.build();
    }

    @Override
    public SectionItem.SectionState getState() {
        if(venue != null && venue.hasDirections()) {
            return SectionItem.SectionState.VISIBLE;
        }
        // if no directions, then hide this section
        return SectionItem.SectionState.HIDDEN;
    }
}
