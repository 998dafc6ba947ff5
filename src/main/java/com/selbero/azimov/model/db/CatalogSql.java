package com.selbero.azimov.model.db;

import com.selbero.azimov.model.data.DatabaseHelper;

import java.util.Arrays;
import java.util.List;

/**
 * What the catalog queries share: the sort columns they accept and the category filter
 */
final class CatalogSql {

    /** Columns of the catalog's events that a list may be sorted by */
    private static final List<String> SORTABLE = Arrays.asList(DatabaseHelper.COL_START_DATE,
            DatabaseHelper.COL_END_DATE, DatabaseHelper.COL_TITLE, DatabaseHelper.COL_CITY,
            DatabaseHelper.COL_OPENED_AT, DatabaseHelper.COL_ID);

    /** The day of an event that counts for upcoming and past: its end, else its start */
    static final String LAST_DAY = "COALESCE(" + DatabaseHelper.COL_END_DATE + ", "
            + DatabaseHelper.COL_START_DATE + ")";

    private CatalogSql() {
    }

    /**
     * An ORDER BY clause from a caller's sort ("start_date", "title DESC", ...). The event
     * database's "time_start" stands for the catalog's start date; an unknown or empty column
     * sorts by start date.
     */
    static String orderBy(final String sort) {
        String column = sort == null ? "" : sort.trim();
        String direction = "";
        int space = column.indexOf(' ');
        if (space > 0) {
            direction = column.substring(space + 1).trim().equalsIgnoreCase("DESC") ? " DESC" : "";
            column = column.substring(0, space);
        }
        if (column.equals("time_start")) {
            column = DatabaseHelper.COL_START_DATE;
        }
        if (!SORTABLE.contains(column)) {
            column = DatabaseHelper.COL_START_DATE;
        }
        if (column.equals(DatabaseHelper.COL_TITLE) || column.equals(DatabaseHelper.COL_CITY)) {
            column = column + " COLLATE NOCASE";
        }
        return " ORDER BY " + column + direction;
    }

    /** The category filter; -1 (or less) means every category */
    static String categoryWhere(final long category) {
        return category < 0 ? "1 = 1" : DatabaseHelper.COL_CATEGORY + " = ?";
    }

    static String[] categoryArgs(final long category) {
        return category < 0 ? new String[0] : new String[]{Long.toString(category)};
    }
}
