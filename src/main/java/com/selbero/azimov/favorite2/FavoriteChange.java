/*
 * Builds the analytics record for one favourite change: getName picks one of two event names from
 * the flag, and getProperties copies three item fields into a new map on each call.
 */
package com.selbero.azimov.favorite2;

import app.analytics.usecase.TrackableEvent;

import com.selbero.azimov.model.DataObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics record of a favourite being set or unset on one item.
 */
public class FavoriteChange implements TrackableEvent {

    private final DataObject item;
    private final boolean favorited;

    public FavoriteChange(DataObject item, boolean favorited) {
        this.item = item;
        this.favorited = favorited;
    }

    @Override
    public String getName() {
        return favorited ? "favorite_add.v1" : "favorite_remove.v1";
    }

    @Override
    public Map<String, Object> getProperties() {
        Map<String, Object> properties = new HashMap<>();
        // Concatenating with an empty string turns each value into text, so a null value is stored
        // as "null" rather than failing.
        properties.put("identifier", "" + item.getIdentifier());
        properties.put("type", "" + item.getType());
        properties.put("name", "" + item.name());
        return properties;
    }
}
