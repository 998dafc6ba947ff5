package com.selbero.azimov.model.userdata;

import com.selbero.azimov.model.EventItem2;

import java.util.List;

/**
 * The events that the user has favourited in the current event: the sessions of the agenda
 * (AgendaStore, the "event" rows of the user data's favourites table).
 */
public final class EventFavorites {

    private EventFavorites() {
    }

    /**
     * Returns the events of the current event whose favourite row is active.
     */
    public static List<EventItem2> getActiveEvents() {
        return AgendaStore.getEvents();
    }
}
