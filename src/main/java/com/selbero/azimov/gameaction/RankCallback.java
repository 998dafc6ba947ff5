/*
 * Receives the rank reply. When the request succeeded with a body, it passes the object to
 * GameApi.updateStats, which stores it, saves it and posts a GameStatsChangedEvent.
 */
package com.selbero.azimov.gameaction;

import com.selbero.azimov.services.ApiRequest;

import org.json.JSONObject;

/**
 * called after rank is fetched
 */
class RankCallback implements ApiRequest.LegacyObjectCallback {

    final GameApi gameApi;

    RankCallback(GameApi gameApi) {
        this.gameApi = gameApi;
    }    
    
    @Override
    public void onLegacyObjectResult(boolean success, JSONObject result) {
        if (success && result != null) {
            gameApi.updateStats(result);
        }
    }
}
