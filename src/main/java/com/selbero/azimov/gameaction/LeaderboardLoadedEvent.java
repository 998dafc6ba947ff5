/*
 * Carries the leaderboard entries as posted. LeaderboardFragment gives them to setItems, which
 * treats null as an empty board.
 */
package com.selbero.azimov.gameaction;

import java.util.List;

/**
 * The leaderboard was loaded.
 */
public class LeaderboardLoadedEvent {
    private final List<LeaderboardEntry> entries;

    public LeaderboardLoadedEvent(List<LeaderboardEntry> entries) {
        this.entries = entries;
    }

    public List<LeaderboardEntry> getEntries() {
        return entries;
    }
}
