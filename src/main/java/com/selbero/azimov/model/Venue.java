package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import com.selbero.azimov.model.userdata.VenueResolver;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.sqlcipher.SQLException;

/**
 * A place of the event (a room, a hall, a booth): a row of the "venue" table, with a position on
 * the map, a category and the sessions held there.
 */
public class Venue extends DataObject {

    /** The columns of the venue lists */
    public static final ColumnList columns = new ColumnList("venue.serial",
                                                            "venue.name",
                                                            "venue.subtitle",
                                                            "venue.picture_url",
                                                            "venue.venue_category_ref",
                                                            "venue.gps_lat",
                                                            "venue.gps_long",
                                                            "venue.details_display_type");

    protected String subtitle;
    protected String pictureUrl;
    protected String markerImageUrl;
    protected String address;
    protected long categoryId = -1;
    protected double latitude;
    protected double longitude;
    protected Float mapZoom;
    protected boolean showDetails = true;
    protected boolean showsVenueMap;
    protected boolean showsSubvenueMap;

    public Venue(final long serial) {
        super(serial);
    }

    @Override
    public String getType() {
        return "venue";
    }

    @Override
    public String getTable() {
        return "venue";
    }

    @Override
    public String getPrefix() {
        return "v";
    }

    /**
     * The favourite index that a tap on the star gives, stored here as FavoriteAction stores only a
     * session's: a favourite (1) becomes 0 and any other state 1
     */
    @Override
    public int getIndex(final Context context, final int position) {
        final int index = position == 1 ? 0 : 1;
        VenueResolver.setFavorite(getIdentifier(), index == 1);
        return index;
    }

    @Override
    protected void loadData() {
        new Hydrator("SELECT name, summary, subtitle, picture_url, marker_picture_url, address, venue_category_ref,"
                     + " gps_lat, gps_long, zoom_level, show_details, show_venue_map, show_subvenue_map"
                     + " FROM venue WHERE serial = ?1").runQuery(this);
    }

    public long getId() {
        return getIdentifier();
    }

    /** The venue that this one stands for, by its serial: the same as getId() */
    public long getEventId() {
        return getIdentifier();
    }

    public boolean hasSerial() {
        return getIdentifier() > 0;
    }

    /**
     * The event that takes place in this venue now, or -1 when none does
     */
    public long getCurrentEventId() {
        CursorUtils utils = DatabaseManager.getDatabase();
        Cursor c = null;
        try {
            if (utils != null) {
                String now = DateUtils2.format(DateUtils2.now());
                c = utils.rawQuery("SELECT serial FROM event WHERE venue = ? AND time_start <= ? AND time_stop >= ?"
                        + " ORDER BY time_start LIMIT 1", new String[]{String.valueOf(getIdentifier()), now, now});
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            }
        } catch (RuntimeException e) {
            // no current event
        } finally {
            CursorUtils2.closeQuietly(c);
        }
        return -1;
    }

    @Override
    public String getSubtitle() {
        ensureLoaded();
        return subtitle == null ? "" : subtitle;
    }

    public String getSubtitleText() {
        return getSubtitle();
    }

    /**
     * The picture of the venue's map marker (the venue map takes it before its category's pin)
     */
    public String getLabel() {
        return getMarkerImageUrl();
    }

    public String getAddress() {
        ensureLoaded();
        return address == null ? "" : address;
    }

    public String getPictureUrl() {
        ensureLoaded();
        return pictureUrl;
    }

    public String getImageUrl() {
        return getPictureUrl();
    }

    public String getMarkerImageUrl() {
        ensureLoaded();
        return markerImageUrl;
    }

    public long getCategoryId() {
        ensureLoaded();
        return categoryId;
    }

    public double getLatitude() {
        ensureLoaded();
        return latitude;
    }

    public double getLongitude() {
        ensureLoaded();
        return longitude;
    }

    /**
     * The zoom level of the venue's map, null where it has none
     */
    public Float getMapZoom() {
        ensureLoaded();
        return mapZoom;
    }

    public boolean hasLocation() {
        ensureLoaded();
        return latitude != 0 || longitude != 0;
    }

    /**
     * The position of the venue, or null when it has none
     */
    public LatLng getLocation() {
        return hasLocation() ? new LatLng(latitude, longitude) : null;
    }

    public LatLng getLatLng() {
        return getLocation();
    }

    public boolean hasDirections() {
        return hasLocation() || !TextUtils.isEmpty(getAddress());
    }

    public boolean showDetails() {
        ensureLoaded();
        return showDetails;
    }

    public boolean showsVenueMap() {
        ensureLoaded();
        return showsVenueMap;
    }

    public boolean showsSubvenueMap() {
        ensureLoaded();
        return showsSubvenueMap;
    }

    /**
     * The number of sessions held at the venue
     *
     * @param includeSubvenues also those held at the venues within it
     */
    public int getEventCount(final boolean includeSubvenues) {
        CursorUtils utils = getDatabase();
        if (utils == null) {
            return 0;
        }
        String id = Long.toString(getIdentifier());
        return includeSubvenues
               ? utils.getInteger("event", "count(*)", "venue = ? OR venue IN (SELECT serial FROM venue WHERE venue_main_ref = ?)",
                                  new String[]{id, id}, null, null, null, 0)
               : utils.getInteger("event", "count(*)", "venue = ?", new String[]{id}, null, null, null, 0);
    }

    public static long findSerialByOriginal(final String originalSerial) {
        return querySerial("venue", originalSerial);
    }

    // ---- filters of the venue lists (the top filters)

    /**
     * Whether the venue lists show no filter tabs
     */
    public static boolean isFilterDisabled() {
        return getFilterIds(false).length == 0;
    }

    /**
     * The serials of the top filters that venues use
     *
     * @param withAll whether the first entry is -1, standing for all venues
     */
    public static long[] getFilterIds(final boolean withAll) {
        List<Long> ids = new ArrayList<>();
        if (withAll) {
            ids.add(-1L);
        }
        CursorUtils utils = DatabaseManager.getDatabase();
        Cursor c = null;
        try {
            if (utils != null) {
                c = utils.rawQuery("SELECT DISTINCT top_filter_ref FROM venue WHERE top_filter_ref > 0 ORDER BY top_filter_ref");
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            }
        } catch (RuntimeException e) {
            // no filters
        } finally {
            CursorUtils2.closeQuietly(c);
        }
        if (withAll && ids.size() == 1) {
            ids.clear();
        }
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    // ---- lists

    private static QueryBuilder select() {
        return new QueryBuilder("SELECT " + columns.getSelect() + " FROM venue");
    }

    /**
     * The venues with the given serials, by name
     */
    public static CategoryList buildCategoryList(final Context context, final Set<Long> serials) {
        QueryBuilder query = select();
        query.append(" WHERE venue.serial IN (");
        query.appendArguments(serials);
        query.append(") ORDER BY venue.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }

    /**
     * The venues of a category (all venues for -1), by name
     */
    public static CategoryList queryVenues(final Context context, final long categoryId) {
        QueryBuilder query = select();
        if (categoryId != -1) {
            query.append(" WHERE venue.venue_category_ref = ?");
            query.addArgument(Long.toString(categoryId));
        }
        query.append(" ORDER BY venue.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }

    /**
     * The sessions held at this venue, by start time
     */
    public CategoryList createLoader(final Context context) {
        QueryBuilder query = new QueryBuilder("SELECT " + EventItem2.getSelectColumns().getSelect()
                                              + " FROM event LEFT JOIN venue ON event.venue = venue.serial"
                                              + " WHERE event.venue = ? ORDER BY event.time_start");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The venues within this one, by name
     */
    public CategoryList buildLoader(final Context context) {
        QueryBuilder query = select();
        query.append(" WHERE venue.venue_main_ref = ? ORDER BY venue.name COLLATE NOCASE");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * The venues within this one, for the venues list of its detail screen
     */
    public CategoryList queryVenueList(final Context context) {
        return buildLoader(context);
    }

    /**
     * The sessions held at this venue, for the sessions section of its detail screen
     */
    public CategoryList getVenueEventsLoader(final Context context) {
        return createLoader(context);
    }

    /**
     * The index entries (speakers, exhibitors, ...) of the sessions held at this venue, for the
     * header of its detail screen
     */
    public CategoryList createVenuesLoader(final Context context) {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + Entity.getColumns().getSelect() + " FROM event_type"
                                              + " JOIN event_event_type_links l ON l.event_type = event_type.serial"
                                              + " JOIN event ON event.serial = l.event"
                                              + " WHERE event.venue = ?"
                                              + " ORDER BY event_type.sort_order, event_type.name COLLATE NOCASE");
        query.addArgument(Long.toString(getIdentifier()));
        return new CategoryList(context, query);
    }

    /**
     * Open the detail screen of this venue
     */
    public void openDetail() {
        scheduleLoad();
    }

    private static class Hydrator extends ObjectQuery {

        Hydrator(final String sql) {
            super(sql);
        }

        @Override
        protected void bindCursor(final DataObject object, final Cursor c) throws SQLException {
            Venue venue = (Venue) object;
            venue.name = CursorUtils.getString(c, 0, null);
            venue.summary = CursorUtils.getString(c, 1, null);
            venue.subtitle = CursorUtils.getString(c, 2, null);
            venue.pictureUrl = CursorUtils.getString(c, 3, null);
            venue.markerImageUrl = CursorUtils.getString(c, 4, null);
            venue.address = CursorUtils.getString(c, 5, null);
            venue.categoryId = c.isNull(6) ? -1 : c.getLong(6);
            venue.latitude = CursorUtils.getDouble(c, 7);
            venue.longitude = CursorUtils.getDouble(c, 8);
            venue.mapZoom = c.isNull(9) ? null : c.getFloat(9);
            venue.showDetails = c.isNull(10) || c.getInt(10) != 0;
            venue.showsVenueMap = CursorUtils.getInt(c, 11) == 1;
            venue.showsSubvenueMap = CursorUtils.getInt(c, 12) == 1;
        }

        @Override
        protected String buildSql(final DataObject object) {
            return "hydrate( " + object.getIdentifier() + " )";
        }
    }
}
