/*
 * Fills map marker info windows from the marker's text, which parseTag splits into a MarkerTag.
 * One view is inflated in the constructor, then refilled and returned from a() for every marker,
 * while b() returns null. Venue markers get a picture, a title and either an event count or a
 * subtitle; user pins get the app icon and a title. When a venue picture is not cached yet, a
 * VenueImageCallback holds the marker and calls f() on it once the load reports back, guarded by
 * the shared needsRefresh flag.
 */
package com.selbero.azimov.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.d_2;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.ImageLoader.ImageRequest;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ImageUtils.PlaceholderType;
import com.selbero.azimov.util.ImageCache;

public class MarkerInfoWindowAdapter implements c_2.a_2 {
    private final View contentView;
    /**
     * Starts true; VenueImageCallback sets it to false on its first result, so at most one marker
     * refresh happens for the life of this adapter.
     */
    boolean needsRefresh;

    public static class MarkerTag {
        public MarkerType type;
        public long venueId;
        public String extra;

        public enum MarkerType {
            VENUE,
            USER_PIN
        }

        /**
         * The type must equal an enum name exactly, or type stays null and fillMarker draws
         * nothing; an id that is not an int becomes 0, so "VENUE-abc-x" gives venueId 0.
         */
        MarkerTag(String type, String id) {
            if (type.equals(MarkerType.VENUE.name())) {
                this.type = MarkerType.VENUE;
            } else if (type.equals(MarkerType.USER_PIN.name())) {
                this.type = MarkerType.USER_PIN;
            }
            int i = 0;
            try {
                i = Integer.parseInt(id);
            } catch (NumberFormatException e) {
            }
            this.venueId = (long) i;
        }

        MarkerTag(String type, String id, String extra) {
            this(type, id);
            this.extra = extra;
        }
    }

    public MarkerInfoWindowAdapter(ViewGroup parent) {
        this.needsRefresh = true;
        this.contentView = LayoutInflater.from(Controller.getContext()).inflate(LayoutIds.marker_info_window, parent, false);
    }

    // The marker data is encoded as "type-id-extra".
    protected MarkerTag parseTag(d_2 marker) {
        // Exactly three pieces are required: "VENUE-12-x" parses, but "VENUE-12" or an extra
        // containing a dash yields null, and "VENUE-12-" also fails because split drops the
        // trailing empty piece.
        String[] tag = marker.b().split("-");
        if (tag.length == 3) {
            return new MarkerTag(tag[0], tag[1], tag[2]);
        }
        return null;
    }

    @Override
    public View a(final d_2 marker) {
        // The same view is returned for every marker, so each call overwrites what the previous
        // marker showed.
        fillMarker(marker, this.contentView);
        return this.contentView;
    }

    @Override
    public View b(d_2 marker) {
        return null;
    }

    private void fillMarker(final d_2 marker, View contentView) {
        ImageView imageView = (ImageView) contentView.findViewById(IdResources.marker_info_window_image);
        TextView titleView = (TextView) contentView.findViewById(IdResources.marker_info_window_title);
        TextView subtitleView = (TextView) contentView.findViewById(IdResources.marker_info_window_subtitle);
        MarkerTag markerTag = parseTag(marker);
        // An unparseable marker leaves whatever the previous marker put into the shared view.
        if (markerTag == null) {
            return;
        }
        if (markerTag.type == MarkerTag.MarkerType.VENUE) {
            Venue venue = new Venue(markerTag.venueId);
            String imageUrl = venue.getPictureUrl();
            // An empty URL shows the placeholder and a cached image loads directly; otherwise the
            // placeholder shows until the load finishes and the callback refreshes the marker.
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setImageDrawable(ImageUtils.getPlaceholder(Controller.getContext(), PlaceholderType.VENUE));
            } else if (ImageCache.getInstance().isCached(imageUrl)) {
                ImageRequest.forView(imageView, imageUrl).load();
            } else {
                ImageRequest request = ImageRequest.forView(imageView, imageUrl);
                request.setPlaceholder(ImageUtils.getPlaceholder(Controller.getContext(), PlaceholderType.VENUE));
                request.setCallback(new VenueImageCallback(this, marker));
                request.load();
            }
            titleView.setText(marker.c());
            int numEvents = venue.getEventCount(true);
            // An event count takes precedence over the venue subtitle. With neither, the subtitle
            // line is hidden.
            if (numEvents > 0) {
                // numEvents both picks the plural form and fills the count, so 3 yields the
                // resource's plural text with 3 in it.
                String eventsTitle = Controller.getContext().getResources().getQuantityString(StringResources.x_events, numEvents, new Object[]{Integer.valueOf(numEvents)});
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(eventsTitle);
                return;
            }
            String subtitle = venue.getSubtitle();
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
                return;
            }
            subtitleView.setVisibility(View.GONE);
        } else if (markerTag.type == MarkerTag.MarkerType.USER_PIN) {
            imageView.setImageDrawable(ContextCompat.getDrawable(Controller.getContext(), DrawableIds.app_icon));
            titleView.setText(marker.c());
            subtitleView.setVisibility(View.GONE);
        }
    }
}
