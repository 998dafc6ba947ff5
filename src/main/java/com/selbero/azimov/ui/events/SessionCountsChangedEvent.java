package com.selbero.azimov.ui.events;

/**
 * Posted on the event bus when the live session's user, message or poll count has changed; the
 * new counts are read from SessionLiveApi
 */
public class SessionCountsChangedEvent {
}
