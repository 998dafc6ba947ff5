package com.selbero.azimov.favorite2.events;

/**
 * Posted on the bus when the user posts a message to a session's live stream.
 */
public class LiveStreamPostEvent {
}
