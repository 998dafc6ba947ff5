package com.selbero.azimov.gameaction;

/**
 * A tab of the game screen was loaded.
 */
public class SectionLoadedEvent {
    private final GameSection section;

    public SectionLoadedEvent(GameSection section) {
        this.section = section;
    }

    public GameSection getSection() {
        return section;
    }
}
