package com.selbero.azimov.util;

import android.database.Cursor;

import java.util.Collection;

/**
 * Closing cursors that may be null or closed already
 */
public final class CursorUtils2 {

    private CursorUtils2() {
    }

    public static void closeQuietly(final Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException e) {
            Logger.debug("CursorUtils2", "close: " + e.getMessage());
        }
    }

    public static void close(final Cursor cursor) {
        closeQuietly(cursor);
    }

    public static void closeCursor(final Cursor cursor) {
        closeQuietly(cursor);
    }

    /**
     * The names of enum constants that name columns, comma separated, in their order
     */
    public static String columnNames(final Collection<? extends Enum<?>> columns) {
        StringBuilder names = new StringBuilder();
        for (Enum<?> column : columns) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(column.name());
        }
        return names.toString();
    }
}
