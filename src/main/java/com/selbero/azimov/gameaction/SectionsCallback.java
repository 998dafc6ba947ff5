/*
 * Receives the sections array. On success it saves the raw JSON and replaces GameApi's sections
 * with a fresh parse that also posts the section events.
 */
package com.selbero.azimov.gameaction;

import com.selbero.azimov.services.ApiRequest;

import org.json.JSONArray;

/**
 * called after sections is fetched
 */
class SectionsCallback implements ApiRequest.LegacyArrayCallback {
    
    final GameApi gameApi;

    SectionsCallback(GameApi gameApi) {
        this.gameApi = gameApi;
    }
    
    @Override
    public void onLegacyArrayResult(boolean success, JSONArray result) {
        // An empty array is ignored, so the cached or stored sections are kept.
        if (success && result != null && result.length() != 0) {
            gameApi.saveSections(result);
            //parse the result and post the sections
            gameApi.sections = gameApi.parseSections(result, true);
        }
    }
}
