/*
 * Leaderboard row read once from a JSON object with opt getters. A missing or non-numeric rank,
 * points or id becomes 0, and a missing name becomes an empty string.
 */
package com.selbero.azimov.gameaction;

import org.json.JSONObject;

/**
 * Entry of the leaderboard
 *
 */
public class LeaderboardEntry {

    private int rank;

    private String name;

    private int points;
    
    private long id;

    public LeaderboardEntry(JSONObject json) {
        this.rank = json.optInt("rank");
        this.name = json.optString("name");
        this.points = json.optInt("points");
        this.id = json.optLong("id");
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getPoints() {
        return this.points;
    }

    public int getRank() {
        return this.rank;
    }
}
