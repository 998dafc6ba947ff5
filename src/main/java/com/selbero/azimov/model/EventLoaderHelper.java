package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

/**
 * Loaders for the top filters (the tabs that split the schedule) of the event database
 */
public final class EventLoaderHelper {

    private static final String TABLE = "top_filter";

    private EventLoaderHelper() {
    }

    /**
     * Rows of the top filters, by position: 0 id, 1 title, 2 color, 3 thumbnail URL. With
     * withAll, an "all" row with id -1 comes first.
     */
    public static CategoryList createEventLoader(final Context context, final boolean withAll) {
        QueryBuilder query = new QueryBuilder();
        if (withAll) {
            query.append("SELECT -1 AS _id, ? AS name, NULL AS color, NULL AS thumbnail UNION ALL ");
            query.addArgument(context.getString(StringRes.all));
        }
        query.append("SELECT * FROM (SELECT serial AS _id, name, NULL AS color, NULL AS thumbnail FROM "
                + TABLE + " ORDER BY name COLLATE NOCASE)");
        return new CategoryList(context, query);
    }

    /**
     * True when the event database holds no top filters for its events
     */
    public static boolean isEventsEmpty() {
        return DataObject.isEmptyTable(TABLE);
    }
}
