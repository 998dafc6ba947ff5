package com.selbero.azimov.model.userdata;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.model.Entity;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * The user's favourite index entries (speakers, exhibitors, ...) and the votes given to them.
 */
public final class DayKeys {

    private static final FavoriteTable TABLE = new FavoriteTable("event_type");

    private DayKeys() {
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

    /**
     * Store an entry's next favourite rank (0 after the highest takes it out of the favourites)
     */
    public static int nextRank(final long serial, final int rank) {
        return TABLE.nextRank(serial, rank);
    }

    public static Cursor queryAll() {
        return TABLE.queryUnsynced();
    }

    public static Cursor queryFavorites() {
        return TABLE.queryFavoriteRows();
    }

    /**
     * Stores a favourite state that the server sent: favoriteFlag 1 is a favourite, any other
     * value a removal.
     */
    public static void updateUserData(final Entity entity, final int favoriteFlag, final int version,
                                      final String timeZone, final int versionFlag) {
        final int status = favoriteFlag == 1 ? FavoriteTable.FAVORITE : FavoriteTable.REMOVED;
        saveFavorite(entity, status, 0, timeZone);
    }

    public static void processSynced(final List syncRefs) {
        TABLE.markSynced(syncRefs);
    }

    public static void saveFavorite(final Entity entity, final int status, final int order, final String timestamp) {
        TABLE.saveFavorite(entity.getIdentifier(), status, order, timestamp);
    }

    public static void saveVote(final Entity entity, final int status, final int score, final String timestamp) {
        TABLE.saveVote(entity.getIdentifier(), status, score, timestamp);
    }

    public static void saveVoteList(final List<Integer> syncRefs) {
        TABLE.markSynced(syncRefs);
    }

    /**
     * The key of the group that an entry's row falls in: its favourite state
     */
    public static int dayKey(final long serial) {
        return getState(serial);
    }

    /**
     * The favourite entries of the given display types (all for none), by name; ranked
     * favourites (a maximum degree above 2) by their rank first, as the tier headers of
     * EventTypeCursorAdapter group them
     */
    public static CategoryList createCategoryList(final Context context, final String[] types, final int sort) {
        final List<Long> serials = TABLE.favoriteSerials();
        QueryBuilder query = new QueryBuilder("SELECT " + Entity.columns.getSelect() + " FROM event_type WHERE event_type.serial IN (");
        query.appendArguments(serials);
        query.append(")");
        if (types != null && types.length > 0) {
            query.append(" AND event_type.details_display_type IN (");
            query.appendArguments(Arrays.asList(types));
            query.append(")");
        }
        query.append(" ORDER BY ");
        if (sort > 2 && !serials.isEmpty()) {
            query.append("CASE event_type.serial");
            for (Long serial : serials) {
                query.append(" WHEN ? THEN CAST(? AS INTEGER)");
                query.addArgument(serial.toString());
                query.addArgument(Integer.toString(getState(serial)));
            }
            query.append(" END, ");
        }
        query.append("event_type.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }
}
