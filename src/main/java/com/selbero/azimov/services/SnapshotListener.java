package com.selbero.azimov.services;

import app.analytics.usecase.TrackableEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics event for logout, the counterpart of EbLoginParams. It carries no parameters, only
 * the name.
 */
public class SnapshotListener implements TrackableEvent {
    @Override
    public Map<String, Object> getProperties() {
        return new HashMap<>();
    }

    @Override
    public String getName() {
        return "eb_logout.v1";
    }
}
