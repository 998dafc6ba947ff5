package com.selbero.azimov.events;

/**
 * Asks the media player to play the media at the url.
 */
public class PlayUrlEvent {
    public final String url;

    public PlayUrlEvent(String url) {
        this.url = url;
    }
}
