package com.selbero.azimov.multievent;

import com.selbero.azimov.model.EventItem;

/**
 * Listener for when an event is selected.
 */
public interface EventSelectListener {

    /**
     * Invoked when an event is selected.
     * @param event the event.
     */
    void onEventSelected(EventItem event);

}
