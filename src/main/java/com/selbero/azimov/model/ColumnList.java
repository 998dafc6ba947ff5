package com.selbero.azimov.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The columns that a list query selects, in order: each is "table.column" (or "_id", the row's
 * serial), so a reader of the cursor finds a column's index by its name. A column given as
 * "name|expression" is selected as that expression.
 */
public class ColumnList {

    private final List<String> names;
    private final String idColumn;
    private final Map<String, String> expressions = new HashMap<>();

    /**
     * @param idColumn the column selected as _id, e.g. "event.serial"
     * @param names    the other columns
     */
    public ColumnList(final String idColumn, final String... names) {
        this.idColumn = idColumn;
        this.names = new ArrayList<>();
        this.names.add("_id");
        for (String name : names) {
            int bar = name.indexOf('|');
            if (bar > 0) {
                this.names.add(name.substring(0, bar));
                expressions.put(name.substring(0, bar), name.substring(bar + 1));
            } else {
                this.names.add(name);
            }
        }
    }

    /**
     * The select list: the id as _id, then the columns in order
     */
    public String getSelect() {
        List<String> select = new ArrayList<>();
        select.add(idColumn + " AS _id");
        for (String name : names.subList(1, names.size())) {
            select.add(expressions.containsKey(name) ? expressions.get(name) : name);
        }
        return TextUtils.join(", ", select);
    }

    public int indexOf(final String name) {
        return names.indexOf(name);
    }

    public int getIndex(final String name) {
        return indexOf(name);
    }

    public int getColumnIndex(final String name) {
        return indexOf(name);
    }

    public int columnIndex(final String name) {
        return indexOf(name);
    }

    public String[] toArray() {
        return names.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return getSelect();
    }
}
