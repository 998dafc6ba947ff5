package com.selbero.azimov.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The columns a query selects, in order. Each entry is a select expression, optionally followed
 * by an alias ("map_region.serial _id"); a column is found by its expression or its alias, and
 * its index is its position in the cursor.
 */
public class ColumnList {
    private final List<String> columns;

    public ColumnList(String... columns) {
        this.columns = new ArrayList<>(Arrays.asList(columns));
    }

    /**
     * Appends a column, unless it is already selected.
     */
    public void add(String column) {
        if (!columns.contains(column)) {
            columns.add(column);
        }
    }

    /**
     * The columns joined for a SELECT clause.
     */
    public String toSelectList() {
        return TextUtils.join(", ", columns);
    }

    /**
     * The cursor index of a column given by its expression or alias, or -1.
     */
    public int getIndex(String name) {
        for (int i = 0; i < columns.size(); i++) {
            String column = columns.get(i);
            if (column.equals(name)) {
                return i;
            }
            int space = column.lastIndexOf(' ');
            if (space > 0 && column.substring(space + 1).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOf(String name) {
        return getIndex(name);
    }

    public int columnIndex(String name) {
        return getIndex(name);
    }
}
