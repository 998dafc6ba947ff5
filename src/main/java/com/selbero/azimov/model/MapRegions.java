package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.services.MapTileDownloader;
import com.selbero.azimov.types.NavTarget;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.QueryBuilder;

import app.strings.AppConfig2;

/**
 * The map regions of the event database (table map_region): the regions shown on the main map,
 * the region the map shows now, and the state of their offline tiles.
 */
public final class MapRegions {

    private static final String TABLE = "map_region";
    private static final String MAIN_MAP = "show_main_map = 1";
    private static final String ORDER = "sort_order, name COLLATE NOCASE";
    private static final String PREF_CURRENT = "pref_map_region_current";
    private static final String PREF_LAUNCH = "pref_map_region_launch";

    /** The columns of the region cursors, by position; "_id" is the serial. */
    public static final ColumnList columns = new ColumnList("map_region.serial",
            "map_region.name",
            "map_region.tiles_url",
            "map_region.gps_lat",
            "map_region.gps_long",
            "map_region.zoom_level",
            "map_region.show_main_map",
            "map_region.min_zoom",
            "map_region.max_zoom",
            "map_region.sort_order",
            "map_region.subtitle",
            "map_region.ocean_map");

    private MapRegions() {
    }

    /**
     * The regions shown on the main map, in their sort order
     */
    public static CategoryList createLoader(final Context context) {
        return new CategoryList(context, new QueryBuilder("SELECT " + columns.getSelect() + " FROM "
                + TABLE + " WHERE " + MAIN_MAP + " ORDER BY " + ORDER));
    }

    /**
     * The SQL of the regions that the venue lies in, in their sort order
     */
    public static String queryMapRegions(final long venueId) {
        return "SELECT " + columns.getSelect() + " FROM " + TABLE
                + " JOIN venue_map_region_links ON venue_map_region_links.map_region = map_region.serial"
                + " WHERE venue_map_region_links.venue = " + venueId + " ORDER BY " + ORDER;
    }

    /**
     * The number of regions shown on the main map
     */
    public static int getRegionCount() {
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null) {
            return 0;
        }
        return utils.getInteger(TABLE, "count(*)", MAIN_MAP, null, null, null, null, 0).intValue();
    }

    private static long getFirstRegionSerial() {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? 0L : utils.getLong(TABLE, "serial", MAIN_MAP, null, null, null, ORDER, 0L);
    }

    /**
     * The row of the region, moved to its first row, or null when there is none
     */
    public static Cursor getRegionCursor(final long serial) {
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null) {
            return null;
        }
        QueryBuilder query = new QueryBuilder("SELECT " + columns.getSelect() + " FROM " + TABLE
                + " WHERE serial = ?");
        query.addArgument(Long.toString(serial));
        Cursor cursor = utils.query(query);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * The region the map shows: the one chosen last, else the launch region, else the first
     * region of the main map, else 0
     */
    public static long getCurrentRegionSerial() {
        long serial = PreferenceStore.getInstance().getLong(PREF_CURRENT, 0L);
        if (serial <= 0) {
            serial = PreferenceStore.getInstance().getLong(PREF_LAUNCH, 0L);
        }
        if (serial <= 0) {
            serial = getFirstRegionSerial();
        }
        return serial;
    }

    /** The map of the current region (its tiles address), the key of its downloaded tiles */
    public static String getCurrentRegion() {
        return getTilesUrl(getCurrentRegionSerial());
    }

    /** The places of the map are those of the current region. */
    public static long getCurrentScope() {
        return getCurrentRegionSerial();
    }

    /** The region whose row carries the checkmark in the region list. */
    public static long getSelectedRegion() {
        return getCurrentRegionSerial();
    }

    public static void setCurrentRegion(final long serial) {
        PreferenceStore.getInstance().putLong(PREF_CURRENT, serial);
    }

    /**
     * The region a link asks the map to open with; it becomes the current region too
     */
    public static void setLaunchRegion(final long serial) {
        PreferenceStore.getInstance().putLong(PREF_LAUNCH, serial);
        if (serial > 0) {
            setCurrentRegion(serial);
        }
    }

    /**
     * True when the region has indoor (Meridian) maps
     */
    public static boolean hasRegion(final long serial) {
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null || !CursorUtils.hasColumn(TABLE, "meridian_map_id")) {
            return false;
        }
        return !TextUtils.isEmpty(utils.getString(TABLE, "meridian_map_id", "serial = ?",
                new String[]{Long.toString(serial)}, null, null, null, null));
    }

    /** The current region is an ocean map (no location, no pins of the user). */
    public static boolean isOceanMap() {
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null) {
            return false;
        }
        return utils.getInteger(TABLE, "ocean_map", "serial = ?",
                new String[]{Long.toString(getCurrentRegionSerial())}, null, null, null, 0).intValue() == 1;
    }

    /** The region draws tile overlays. */
    public static boolean isTilesRegion(final long serial) {
        return !TextUtils.isEmpty(getTilesUrl(serial));
    }

    private static String getTilesUrl(final long serial) {
        CursorUtils utils = DatabaseManager.getDatabase();
        return utils == null ? null : utils.getString(TABLE, "tiles_url", "serial = ?",
                new String[]{Long.toString(serial)}, null, null, null, null);
    }

    /**
     * The tiles address of the first region that the venue lies in, or null
     */
    public static String regionKeyFor(final long venueId) {
        CursorUtils utils = DatabaseManager.getDatabase();
        if (utils == null) {
            return null;
        }
        return utils.getString(TABLE + " JOIN venue_map_region_links ON venue_map_region_links.map_region = map_region.serial",
                "map_region.tiles_url", "venue_map_region_links.venue = ?",
                new String[]{Long.toString(venueId)}, null, null, ORDER, null);
    }

    /** The map image (tiles address) of the venue's region. */
    public static String getMapPath(final long venueId) {
        return regionKeyFor(venueId);
    }

    /** Offline tiles may be downloaded for every overlay. */
    public static boolean isDownloadEnabled() {
        return AppConfig2.mapsDownloadAllOverlays();
    }

    /** Maps may come from the packaged or downloaded tiles. */
    public static boolean isOfflineEnabled() {
        return AppConfig2.mapsUsePackaged();
    }

    /** The tiles of this address were downloaded and unpacked. */
    public static boolean isTileDownloaded(final Context context, final String url) {
        return !TextUtils.isEmpty(url)
                && Preferences.getInstance().contains(MapTileDownloader.tilesDownloadedKey(url));
    }

    /** The tiles of this region are not on the device yet. */
    public static boolean isPending(final Context context, final String region) {
        return !isTileDownloaded(context, region);
    }

    /** The map opens on the Google map; the deep map is shown only when switched to. */
    public static NavTarget getDefaultMapMode() {
        return NavTarget.gmap;
    }
}
