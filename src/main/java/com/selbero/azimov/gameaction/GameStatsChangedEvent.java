/*
 * Carries the user's new GameUserStats just as the poster passed them.
 */
package com.selbero.azimov.gameaction;

/**
 * The user's game stats changed.
 */
public class GameStatsChangedEvent {
    private final GameUserStats stats;

    public GameStatsChangedEvent(GameUserStats stats) {
        this.stats = stats;
    }

    public GameUserStats getStats() {
        return stats;
    }
}
