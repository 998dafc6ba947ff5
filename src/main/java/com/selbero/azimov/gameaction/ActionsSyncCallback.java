/*
 * Handles the server reply to a batch upload of pending game actions. On a successful reply with a
 * body, it marks the uploaded rows as synced and passes any "rank" object to GameApi.updateStats.
 * It then reports the outcome of the first request entry to the optional listener.
 */
package com.selbero.azimov.gameaction;

import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.model.userdata.UserDataStore;
import com.selbero.azimov.services.ApiRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * actions sync callback
 */
class ActionsSyncCallback implements ApiRequest.LegacyObjectCallback {

    final GameApi gameApi;
            
    /**
     * Row ids of the uploaded actions, in the order they were read from the unsynced-actions
     * cursor.
     */
    final List list;
    
    final ResultListener callback;

    ActionsSyncCallback(GameApi gameApi,
            List list, ResultListener callback) {
        this.gameApi = gameApi;
        this.list = list;
        this.callback = callback;
    }
    
    @Override
    public void onLegacyObjectResult(boolean success, JSONObject result) {
        // On a failure or a null body, nothing is marked synced and the listener is never called.
        if (success && result != null) {
            UserDataStore.markSynced(list);
            //also update stats, if present
            if (result.has("rank")) {
                gameApi.updateStats(result.optJSONObject("rank"));
            }
            if (callback != null) {
                //get info from result data
                JSONArray request = result.optJSONArray("request");
                // Only a single-element request array holding an object is read. Anything else reports
                // null to the listener.
                if (request != null && request.length() == 1 && request.optJSONObject(0) != null) {
                    JSONObject object = request.optJSONObject(0);
                    // Success means the entry has no "error" key, so an entry with both an error
                    // and info reports false along with that info.
                    callback.onResult(!object.has("error"), object.optString("info"));
                }
                else {
                    callback.onResult(null, null);
                }
            }
        }
    }
}
