package com.selbero.azimov.gameaction;

import org.json.JSONObject;

/**
 * The user's standing in the game: points, rank and the number of players; each is null when
 * unknown.
 */
public class GameUserStats {
    private final Integer points;
    private final Integer rank;
    private final Integer totalUsers;

    public GameUserStats() {
        this.points = null;
        this.rank = null;
        this.totalUsers = null;
    }

    /**
     * From the server's rank object: points, rank and total_users.
     */
    public GameUserStats(JSONObject json) {
        points = json.has("points") ? json.optInt("points") : null;
        rank = json.has("rank") ? json.optInt("rank") : null;
        totalUsers = json.has("total_users") ? json.optInt("total_users") : null;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getTotalUsers() {
        return totalUsers;
    }
}
