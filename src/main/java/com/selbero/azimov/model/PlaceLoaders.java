package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLngBounds;
import com.selbero.azimov.model.userdata.VenueResolver;
import com.selbero.azimov.ui.VenueFilterFragment;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import app.strings.AppConfig2;

import java.util.Set;

/**
 * Loaders of the places (venues with a position) that the map shows as pins
 */
public final class PlaceLoaders {

    private PlaceLoaders() {
    }

    /**
     * The venues with a position in the map region, at most AppConfig2.mapMaxPins() of them, by
     * name, narrowed by the map filter. A region of 0 or less takes every venue.
     *
     * @param name   only venues whose name holds this text, or null for all
     * @param region the map region (its serial)
     * @param zoom   the zoom of the map; the bounds already tell what it shows
     * @param bounds only venues inside these bounds, or null for all
     */
    public static CategoryList create(final Context context, final String name, final long region,
                                      final float zoom, final LatLngBounds bounds) {
        QueryBuilder query = new QueryBuilder("SELECT " + Venue.columns.getSelect() + " FROM venue");
        if (region > 0) {
            query.append(" JOIN venue_map_region_links ON venue_map_region_links.venue = venue.serial"
                    + " AND venue_map_region_links.map_region = ?");
            query.addArgument(Long.toString(region));
        }
        query.append(" WHERE venue.gps_lat IS NOT NULL AND venue.gps_long IS NOT NULL");
        if (!TextUtils.isEmpty(name)) {
            query.append(" AND venue.name LIKE ?");
            query.addArgument("%" + name + "%");
        }
        // the map filter's choice (VenueFilterFragment): the checked categories, the favourites
        Set<Long> categories = VenueCategory.getSelectedIds(context);
        if (!categories.isEmpty()) {
            query.append(" AND venue.venue_category_ref IN (");
            query.appendArguments(categories);
            query.append(")");
        }
        if (VenueFilterFragment.isMyFavoritesOn()) {
            query.append(" AND venue.serial IN (");
            query.appendArguments(VenueResolver.favoriteSerials());
            query.append(")");
        }
        if (bounds != null) {
            query.append(" AND venue.gps_lat BETWEEN ? AND ?");
            query.addArgument(Double.toString(bounds.southwest.latitude));
            query.addArgument(Double.toString(bounds.northeast.latitude));
            if (bounds.southwest.longitude <= bounds.northeast.longitude) {
                query.append(" AND venue.gps_long BETWEEN ? AND ?");
            } else {
                // the bounds cross the 180th meridian
                query.append(" AND (venue.gps_long >= ? OR venue.gps_long <= ?)");
            }
            query.addArgument(Double.toString(bounds.southwest.longitude));
            query.addArgument(Double.toString(bounds.northeast.longitude));
        }
        query.append(" ORDER BY venue.name COLLATE NOCASE LIMIT ?");
        query.addArgument(Integer.toString(AppConfig2.mapMaxPins()));
        return new CategoryList(context, query);
    }
}
