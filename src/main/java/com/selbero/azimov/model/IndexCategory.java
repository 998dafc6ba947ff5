package com.selbero.azimov.model;

/**
 * A category of an index: a row of the "event_type_category" table
 */
public class IndexCategory extends Record {

    public IndexCategory(final long serial) {
        super("event_type_category", serial);
    }

    @Override
    public String getAlias() {
        return "etc";
    }
}
