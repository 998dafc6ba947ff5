package com.selbero.azimov.model;

import com.selbero.azimov.util.CursorUtils;

/**
 * The index category that an index entry is shown under in its detail header, with the colours
 * of its label: a row of the "event_type_category" table
 */
public class IndexEntry extends IndexCategory {

    public IndexEntry(final long serial) {
        super(serial);
    }

    /**
     * The background colour of the label, null where the table has none
     */
    public String getBackgroundColor() {
        return colorField("background_color");
    }

    /**
     * The text colour of the label, null where the table has none
     */
    public String getTextColor() {
        return colorField("text_color");
    }

    private String colorField(final String column) {
        return CursorUtils.hasColumn(getDatabase(), getTable(), column) ? getStringField(column, null) : null;
    }
}
