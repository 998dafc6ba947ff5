/*
 * Reads all rows of the application_shortcut table into ShortcutItem objects, sorted by
 * sort_order, then by title ignoring case, then by serial. A null database or a missing table
 * yields an empty list and no query is run.
 */
package app.appinfo;

import android.database.Cursor;

import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ShortcutRepository {
    private final CursorUtils database;

    public ShortcutRepository(CursorUtils database) {
        this.database = database;
    }

    private QueryBuilder buildQuery() {
        QueryBuilder q = new QueryBuilder("SELECT ");
        q.append("serial, ");
        q.append("title, ");
        q.append("subtitle, ");
        q.append("picture_url, ");
        q.append("link_url");
        q.append(" FROM ");
        q.append("application_shortcut");
        // NOCASE lets titles that differ only in letter case sort together, and serial as the last
        // key breaks ties between rows with equal sort_order and title.
        q.append(" ORDER BY sort_order, title COLLATE NOCASE, serial");
        return q;
    }

    public List<ShortcutItem> loadItems() {
        final List<ShortcutItem> items = new ArrayList<>();
        // The table check runs before the query, so a database without this table gives an empty
        // list rather than a failed query.
        if (database == null || !CursorUtils.tableExists(database, "application_shortcut"))
            return items;

        final QueryBuilder q = buildQuery();
        final Cursor cursor = database.query(q);
        try {

            // Indexes are looked up once before the loop; buildQuery selects all five columns by
            // these names.
            final int iSerial = cursor.getColumnIndex("serial");
            final int iTitle = cursor.getColumnIndex("title");
            final int iSubtitle = cursor.getColumnIndex("subtitle");
            final int iPictureUrl = cursor.getColumnIndex("picture_url");
            final int iLinkUrl = cursor.getColumnIndex("link_url");

            while (cursor.moveToNext()) {
                items.add(new ShortcutItem(
                        cursor.getLong(iSerial),
                        cursor.getString(iTitle),
                        cursor.getString(iSubtitle),
                        cursor.getString(iPictureUrl),
                        cursor.getString(iLinkUrl)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }

        return items;
    }
}
