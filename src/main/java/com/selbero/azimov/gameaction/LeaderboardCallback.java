/*
 * Receives the leaderboard array. On success it stores the raw JSON in preferences, replaces
 * GameApi's cached list with a fresh parse, and posts a LeaderboardLoadedEvent with that list.
 */
package com.selbero.azimov.gameaction;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.ApiRequest;

import org.json.JSONArray;

/**
 * Leaderboard callback
 */
class LeaderboardCallback implements ApiRequest.LegacyArrayCallback {
    
    final GameApi gameApi;
    
    LeaderboardCallback(GameApi gameApi) {
        this.gameApi = gameApi;
    }
    
    @Override
    public void onLegacyArrayResult(boolean success, JSONArray result) {
        if (success && result != null) {
            // The raw JSON is saved so getLeaderboard can fall back to it before a fetch returns.
            gameApi.saveLeaderboard(result);
            gameApi.leaderboard = gameApi.parseLeaderboard(result);
            //post on the event bus
            EventBus.getBus().a(new LeaderboardLoadedEvent(gameApi.leaderboard));
        }
    }
}
