package com.selbero.azimov.model;

import com.selbero.azimov.view.ObservableView;

/**
 * Follows where a view sits: every new layout of the view posts its top edge on the event bus
 * (PositionChangedEvent)
 */
public class PositionTracker {

    static final String TAG = "PositionTracker";

    public PositionTracker(final ObservableView view) {
        view.setLayoutChangeListener(new PositionListener(this));
    }
}
