package com.selbero.azimov.model;

/**
 * A category that an attendee can pick for the profile, as the API lists them
 */
public class AttendeeCategory extends Category {

    private String categoryName;

    public AttendeeCategory(final long id) {
        super(id);
    }

    @Override
    public void setName(final String name) {
        this.categoryName = name;
    }

    @Override
    public String name() {
        return categoryName;
    }

    /**
     * The name shown in the category picker
     */
    @Override
    public String toString() {
        return categoryName == null ? "" : categoryName;
    }
}
