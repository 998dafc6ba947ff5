package com.selbero.azimov.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;

import java.util.Locale;

/**
 * One action-link tile read from a row of the event database's action_links table, and the queries
 * of that table: the sections of an action-link page, the tiles of one section, and the child tiles
 * of a ROW or COLUMN tile.
 * <p>
 * A tile lies under a parent (parent_ref: 0 at the top, else the serial of the SUBGROUP, ROW or
 * COLUMN tile that holds it) on a navigation page (navigation_page_ref, 0 by default), in a section
 * (section_ref: 0 for none, else a serial of action_link_sections). Its device ("phone", "tablet")
 * and orientation ("portrait", "landscape") limit where it is shown; empty or "all" shows it
 * everywhere.
 */
public class SectionQueries {

    /**
     * The kind of a tile, stored in lower case in the type column
     */
    public enum TileType {
        ABOUTUS,
        APP_PREFERENCES,
        AURASMA,
        BANNER,
        BLANK,
        COLUMN,
        DISABLE_GOOGLE_ANALYTICS,
        EMAIL,
        FLICKR_PHOTO_GALLERY,
        FLICKR_POST_PHOTO,
        FLICKR_SET_PHOTO_GALLERY,
        GALLERYPREVIEW,
        HTML,
        HTMLTILE,
        INSTAGRAM_PHOTO_GALLERY,
        PDF,
        PHOTOCREATION,
        RATE_THIS_APP,
        ROW,
        RSS,
        SEND_FEEDBACK,
        SLIDESHOW,
        SUBGROUP,
        TELL_A_FRIEND,
        UAINBOX,
        WEBSITE,
        YOUTUBE;

        /**
         * The type of a type column value, or null for an empty or unknown one
         */
        public static TileType fromString(final String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            try {
                return valueOf(value.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                Logger.warn("SectionQueries", "Unknown tile type " + value);
                return null;
            }
        }
    }

    private static final String TABLE = "action_links";

    /**
     * The tile columns, with the serial as _id for the cursor adapters
     */
    private static final String COLUMNS = "serial AS _id, serial, type, title, content, picture_url_android,"
            + " image_url, ratio, access_restriction, access_effect";

    /**
     * The gallery types that a gallery preview can show, in the order they are looked for
     */
    private static final TileType[] GALLERY_TYPES = {TileType.INSTAGRAM_PHOTO_GALLERY,
            TileType.FLICKR_PHOTO_GALLERY, TileType.FLICKR_SET_PHOTO_GALLERY, TileType.SLIDESHOW};

    public final TileType type;
    public final String serial;
    public final String title;
    public final String content;
    /**
     * The tile's picture (or .mp4 video) in a ROW or COLUMN; "" when it has none
     */
    public final String imageUrl;
    /**
     * The picture's width to height, e.g. "16:9"
     */
    public final String ratio;
    /**
     * The restriction (RestrictionChecker.getAccessState) and its effect
     */
    public final String accessGroup;
    public final String accessId;

    /**
     * The tile at the cursor's current row
     */
    public SectionQueries(final Cursor cursor) {
        type = TileType.fromString(getString(cursor, "type"));
        serial = getString(cursor, "serial");
        title = getString(cursor, "title");
        content = getString(cursor, "content");
        final String image = getString(cursor, "image_url");
        imageUrl = image != null ? image : "";
        ratio = getString(cursor, "ratio");
        accessGroup = getString(cursor, "access_restriction");
        accessId = getString(cursor, "access_effect");
    }

    private static String getString(final Cursor cursor, final String column) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * The sections of an action-link page that hold tiles: column 0 is the section's ref (0 for the
     * tiles without a section), column 1 its name, in the sections' order.
     *
     * @param parentRef         the parent tile, "0" (or null) for the top of the page
     * @param navigationPageRef the navigation page
     * @param tablet            shown on a tablet (else a phone)
     * @param landscape         shown in landscape (else portrait)
     */
    public static Cursor querySections(final Context context, final String parentRef,
                                       final String navigationPageRef, final boolean tablet,
                                       final boolean landscape) {
        final QueryBuilder query = new QueryBuilder("SELECT " + TABLE + ".section_ref, action_link_sections.name"
                + " FROM " + TABLE + " LEFT JOIN action_link_sections"
                + " ON action_link_sections.serial = " + TABLE + ".section_ref WHERE ");
        appendPage(query, parentRef, navigationPageRef, tablet, landscape);
        query.append(" GROUP BY " + TABLE + ".section_ref"
                + " ORDER BY MIN(action_link_sections.sort_order), " + TABLE + ".section_ref");
        return DatabaseManager.getDatabase().query(query);
    }

    /**
     * A loader of the tiles of one section of an action-link page
     *
     * @param sectionRef        the section, "0" for the tiles without one
     * @param parentRef         the parent tile, "0" (or null) for the top of the page
     * @param navigationPageRef the navigation page
     * @param tablet            shown on a tablet (else a phone)
     * @param landscape         shown in landscape (else portrait)
     */
    public static androidx.loader.content.Loader<Cursor> createSectionLoader(final Context context, final String sectionRef,
                                                        final String parentRef, final String navigationPageRef,
                                                        final boolean tablet, final boolean landscape) {
        final QueryBuilder query = new QueryBuilder("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE ");
        appendPage(query, parentRef, navigationPageRef, tablet, landscape);
        query.append(" AND section_ref = ?");
        query.addArgument(TextUtils.isEmpty(sectionRef) ? "0" : sectionRef);
        query.append(" ORDER BY sort_order, serial");
        return new CategoryList(context, query);
    }

    /**
     * The child tiles of a ROW or COLUMN tile, in order; the caller closes the cursor
     *
     * @param parentSerial the ROW or COLUMN tile
     * @param tablet       shown on a tablet (else a phone)
     * @param landscape    shown in landscape (else portrait)
     */
    public static Cursor query(final Context context, final String parentSerial, final boolean tablet,
                               final boolean landscape) {
        final QueryBuilder query = new QueryBuilder("SELECT " + COLUMNS + " FROM " + TABLE
                + " WHERE parent_ref = ?");
        query.addArgument(parentSerial);
        appendDevice(query, tablet, landscape);
        query.append(" ORDER BY sort_order, serial");
        return DatabaseManager.getDatabase().query(query);
    }

    /**
     * The type of the gallery that a gallery preview shows: the first gallery tile of the action
     * links, or BLANK (no preview) when there is none
     */
    public static TileType getHeaderType() {
        final QueryBuilder query = new QueryBuilder("SELECT type FROM " + TABLE + " WHERE LOWER(type) IN (");
        for (int i = 0; i < GALLERY_TYPES.length; i++) {
            query.append(i == 0 ? "?" : ",?");
            query.addArgument(GALLERY_TYPES[i].name().toLowerCase(Locale.ROOT));
        }
        query.append(") ORDER BY sort_order, serial LIMIT 1");
        TileType type = null;
        final Cursor cursor = DatabaseManager.getDatabase().query(query);
        try {
            if (cursor.moveToFirst()) {
                type = TileType.fromString(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return type != null ? type : TileType.BLANK;
    }

    /**
     * The tiles under a parent on a navigation page, shown on this device
     */
    private static void appendPage(final QueryBuilder query, final String parentRef,
                                   final String navigationPageRef, final boolean tablet,
                                   final boolean landscape) {
        query.append(TABLE + ".parent_ref = ? AND " + TABLE + ".navigation_page_ref = ?");
        query.addArgument(TextUtils.isEmpty(parentRef) ? "0" : parentRef);
        query.addArgument(TextUtils.isEmpty(navigationPageRef) ? "0" : navigationPageRef);
        appendDevice(query, tablet, landscape);
    }

    private static void appendDevice(final QueryBuilder query, final boolean tablet, final boolean landscape) {
        query.append(" AND (" + TABLE + ".device IS NULL OR " + TABLE + ".device IN ('', 'all', ?))");
        query.addArgument(tablet ? "tablet" : "phone");
        query.append(" AND (" + TABLE + ".orientation IS NULL OR " + TABLE + ".orientation IN ('', 'all', ?))");
        query.addArgument(landscape ? "landscape" : "portrait");
    }
}
