/*
 * Static front for one FavoriteTable bound to the "venue" name, so every caller reads and writes
 * the same favourite rows. Most calls pass straight through to that table. Server updates and
 * local saves both end in saveFavorite, which keys the row by the venue's identifier. createList
 * builds a SQL query from the table's favourite serials and the venue table, which CategoryList
 * then runs.
 */
package com.selbero.azimov.model.userdata;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * The user's favourite venues.
 */
public final class VenueResolver {

    /**
     * Shared by every static method below; there is no other store of venue favourites.
     */
    private static final FavoriteTable TABLE = new FavoriteTable("venue");

    private VenueResolver() {
    }

    public static int getState(final long serial) {
        return TABLE.getState(serial);
    }

    public static boolean isFavorite(final long serial) {
        return TABLE.isFavorite(serial);
    }

    public static void setFavorite(final long serial, final boolean favorite) {
        TABLE.setFavorite(serial, favorite);
    }

    public static Cursor queryAll() {
        return TABLE.queryUnsynced();
    }

    public static List<Long> favoriteSerials() {
        return TABLE.favoriteSerials();
    }

    public static Cursor queryFavorites() {
        return TABLE.queryFavoriteRows();
    }

    /**
     * Stores a favourite state that the server sent: favoriteFlag 1 is a favourite, any other
     * value a removal.
     */
    public static void updateUserData(final Venue venue, final int favoriteFlag, final int version,
                                      final String timeZone, final int versionFlag) {
        // Any flag other than 1 counts as a removal: 1 gives FAVORITE, while 0 or 2 give REMOVED.
        // The time zone goes on as the timestamp, with no category and order 0.
        final int status = favoriteFlag == 1 ? FavoriteTable.FAVORITE : FavoriteTable.REMOVED;
        saveFavorite(venue, status, null, 0, timeZone);
    }

    public static void processSynced(final List syncRefs) {
        TABLE.markSynced(syncRefs);
    }

    public static void saveFavorite(final Venue venue, final int status, final String category, final int order,
                                    final String timestamp) {
        TABLE.saveFavorite(venue.getIdentifier(), status, order, timestamp);
    }

    /**
     * The category that the favourite venues list shows at first: none
     */
    public static String getDefaultCategory() {
        return null;
    }

    /**
     * The favourite venues (of a category, of the given display types), by name
     */
    public static CategoryList createList(final Context context, final String category, final String[] types) {
        QueryBuilder query = new QueryBuilder("SELECT " + Venue.columns.getSelect() + " FROM venue WHERE venue.serial IN (");
        // The serials reported by the table fill the IN list, so only favourite venues are
        // selected; the other clauses narrow that set.
        query.appendArguments(TABLE.favoriteSerials());
        query.append(")");
        // TextUtils.isEmpty treats null and "" alike, so either one lists favourites of every
        // category.
        if (!TextUtils.isEmpty(category)) {
            query.append(" AND venue.venue_category_ref = ?");
            query.addArgument(category);
        }
        // A null or empty array adds no type clause.
        if (types != null && types.length > 0) {
            query.append(" AND venue.details_display_type IN (");
            query.appendArguments(Arrays.asList(types));
            query.append(")");
        }
        query.append(" ORDER BY venue.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }
}
