package com.selbero.azimov.model;

/**
 * A row of a list that stands for a category or tag of the catalog: it gives its id
 */
public interface Tag {

    long getId();
}
