package com.selbero.azimov.types;

/**
 * How an item that a permission controls is shown, with the value the Allowed table's allowed
 * column stores for it: enabled (1, allowed), disabled (2, shown but restricted) or invisible
 * (0, denied).
 */
public enum VisibilityType {
    enabled(1),
    disabled(2),
    invisible(0);

    private final int columnValue;

    VisibilityType(int columnValue) {
        this.columnValue = columnValue;
    }

    public int getColumnValue() {
        return columnValue;
    }
}
