package com.selbero.azimov.gameaction;

import java.util.List;

/**
 * The tabs of the game screen were loaded.
 */
public class SectionsLoadedEvent {
    private final List<GameSection> sections;

    public SectionsLoadedEvent(List<GameSection> sections) {
        this.sections = sections;
    }

    public List<GameSection> getSections() {
        return sections;
    }
}
