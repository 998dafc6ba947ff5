package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import java.util.Arrays;

/**
 * The loaders of the search screens: the sessions, venues and index entries whose name or
 * subtitle hold the searched text, with the filters that each screen applies.
 */
public final class SearchQueries {

    private SearchQueries() {
    }

    private static String like(final String text) {
        return "%" + text + "%";
    }

    /**
     * Sessions whose name or subtitle hold the text, of the category parentId (-1 for all) and of
     * the channel, the name of a session category (null for all).
     */
    public static CategoryList query(final Context context, final String text, final long parentId, final String channel) {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + EventItem2.getSelectColumns().getSelect()
                                              + " FROM event LEFT JOIN venue ON event.venue = venue.serial"
                                              + " WHERE (event.name LIKE ? OR event.subtitle LIKE ?)");
        query.addArgument(like(text));
        query.addArgument(like(text));
        if (parentId != -1) {
            query.append(" AND event.serial IN (SELECT event FROM event_event_category_links WHERE event_category = ?)");
            query.addArgument(String.valueOf(parentId));
        }
        if (!TextUtils.isEmpty(channel)) {
            query.append(" AND event.serial IN (SELECT l.event FROM event_event_category_links l"
                         + " JOIN event_category c ON c.serial = l.event_category WHERE c.name = ?)");
            query.addArgument(channel);
        }
        query.append(" ORDER BY event.time_start, event.name");
        return new CategoryList(context, query);
    }

    /**
     * Venues whose name or subtitle hold the text, of the venue category and of the display type
     * (each empty for all).
     */
    public static CategoryList query(final Context context, final String category, final String type, final String text) {
        QueryBuilder query = new QueryBuilder("SELECT " + Venue.columns.getSelect()
                                              + " FROM venue WHERE (venue.name LIKE ? OR venue.subtitle LIKE ?)");
        query.addArgument(like(text));
        query.addArgument(like(text));
        if (!TextUtils.isEmpty(category)) {
            query.append(" AND venue.venue_category_ref = ?");
            query.addArgument(category);
        }
        if (!TextUtils.isEmpty(type)) {
            query.append(" AND venue.details_display_type = ?");
            query.addArgument(type);
        }
        query.append(" ORDER BY venue.name");
        return new CategoryList(context, query);
    }

    /**
     * Index entries whose name or subtitle hold the text, under the top filter parentId (-1 for
     * all), of the index category named item (null for all) and not of the excluded display types.
     */
    public static CategoryList query(final Context context, final String text, final long parentId, final String item,
                                     final String[] excluded) {
        QueryBuilder query = new QueryBuilder("SELECT DISTINCT " + Entity.columns.getSelect()
                                              + " FROM event_type WHERE (event_type.name LIKE ? OR event_type.subtitle LIKE ?)");
        query.addArgument(like(text));
        query.addArgument(like(text));
        if (parentId != -1) {
            query.append(" AND event_type.top_filter_ref = ?");
            query.addArgument(String.valueOf(parentId));
        }
        if (!TextUtils.isEmpty(item)) {
            query.append(" AND event_type.serial IN (SELECT l.event_type FROM event_type_event_type_category_links l"
                         + " JOIN event_type_category c ON c.serial = l.event_type_category WHERE c.name = ?)");
            query.addArgument(item);
        }
        if (excluded != null && excluded.length > 0) {
            query.append(" AND (event_type.details_display_type IS NULL OR event_type.details_display_type NOT IN (");
            query.appendArguments(Arrays.asList(excluded));
            query.append("))");
        }
        query.append(" ORDER BY event_type.name");
        return new CategoryList(context, query);
    }
}
