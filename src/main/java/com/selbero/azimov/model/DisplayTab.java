/*
 * Holds one display tab read from the database: its id, title and the display-style entries shown
 * on it. loadTabs builds the list of tabs for a detail type from one grouped SQL query, and
 * findTabId walks that list to find which tab shows a given action type. Equality and hashing use
 * only the id. The object can pass through a Parcel: writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order.
 */
package com.selbero.azimov.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.appinfo.Product;
import app.detail.DetailFeatureSpec;

import com.selbero.azimov.model.ActionTypes.ActionType;
import com.selbero.azimov.model.ActionTypes.Entry;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DisplayTab implements Parcelable {

    public static final Creator<DisplayTab> CREATOR =
            new DisplayTabCreator();
    private long id;
    private String title;
    /**
     * Display-style entries in the order their styles came back from the query; a tab from
     * loadTabs has one entry per concatenated style token.
     */
    private List<Entry> answerGroups;

    public DisplayTab(long id, String title,
                      List<Entry> answerGroups) {
        super();
        this.id = id;
        this.title = title;
        this.answerGroups = answerGroups;
    }

    /**
     * Search the tab containing the given action type.
     * @param dataObject
     * @param actionType
     * @return The id of the tab. If not found returns <code>-1</code>.
     */
    public static long findTabId(DataObject dataObject, ActionType actionType) {
        // -1 is the not-found value returned when no tab holds the action type.
        long result = -1;

        List<DisplayTab> tabs = loadTabs(dataObject.getDetailsDisplayType());
        for (DisplayTab s : tabs) {
            List<Entry> es = s.getAnswerGroups();
            if (es != null) {
                for (Entry e : es) {
                    if (actionType.equals(e.getActionType())) {
                        result = s.getId();
                        // This break leaves only the entry loop; the check below then ends the tab
                        // loop.
                        break;
                    }
                }
                // The tab loop stops only once a tab with a positive id has matched, so the first
                // such tab in sort order wins.
                if (result > 0) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns an empty list, never null, when the table is absent or the query gives no cursor.
     */
    public static ArrayList<DisplayTab> loadTabs(String detailsType) {
        ArrayList<DisplayTab> result = new ArrayList<DisplayTab>();

        CursorUtils db = DatabaseManager.getDatabase();
        //skip when the table doesn't exist in this database
        if (CursorUtils.tableExists(db, "details_display_tabs")) {
            // Maps each style name from the query to its display entry.
            DetailFeatureSpec fs = Product.getInstance().getLazyComponent(DetailFeatureSpec.class);

            QueryBuilder qb = new QueryBuilder();
            // The inner join drops tabs that have no display row of the requested type.
            // GROUP_CONCAT joins the styles of each tab with commas, and tabs come back in
            // sort_order.
            qb.setSql("SELECT " +
                    "ddt.serial, ddt.name, GROUP_CONCAT(dd.style) " +
                    "FROM details_display_tabs ddt "
                    + "JOIN details_display dd ON dd.tabs_ref_uid = ddt.serial AND dd.type = ? " +
                            "GROUP BY ddt.serial ORDER BY ddt.sort_order");
            qb.addArgument(detailsType);

            Cursor cursor = db.query(qb);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);
                    final String title = cursor.getString(1);
                    String concat = cursor.getString(2);
                    // For example, "header,map" becomes two tokens, and so two entries, in that
                    // order.
                    String[] tokens = concat.split(",");
                    List<Entry> answerGroups =
                            new ArrayList<Entry>(tokens.length);
                    for (String s : tokens) {
                        Entry e = fs.getDisplayStyle(s);
                        answerGroups.add(e);
                    }
                    DisplayTab d = new DisplayTab(id, title, answerGroups);
                    result.add(d);
                }
                // Closed only after every row has been turned into a tab.
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;

        if (other instanceof DisplayTab) {
            // Two tabs with the same id are equal even if their titles or entries differ.
            result = ((DisplayTab)other).id == id;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Casting to int keeps the low 32 bits. Equal ids still give equal hashes, which matches
        // equals.
        return (int) id;
    }

    public long getId() {
        return id;
    }

    /**
     * Retrieve the display entries represented by this tab.
     * @return A list of {@link Entry}.
     */
    public List<Entry> getAnswerGroups() {
        return answerGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order long, string, list must match the reads in the Parcel constructor.
        out.writeLong(id);
        out.writeString(title);
        out.writeList(answerGroups);
    }

    public DisplayTab(Parcel in) {
        id = in.readLong();
        title = in.readString();
        // Entries are read with the Entry class loader so the list elements can be rebuilt.
        answerGroups = in.readArrayList(Entry.class.getClassLoader());
    }


}
