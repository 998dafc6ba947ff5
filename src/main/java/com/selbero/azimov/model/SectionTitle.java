package com.selbero.azimov.model;

/**
 * The title row of a section in a list of data objects: its name is the title, and it stands for
 * no row of the event database.
 */
public class SectionTitle extends DataObject {

    public SectionTitle(String title) {
        super();
        this.name = title;
        this.initialized = true;
    }

    @Override
    protected void loadData() {
        // nothing to load: the title is all there is
    }

    @Override
    public String getTable() {
        return null;
    }
}
