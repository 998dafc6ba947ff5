/*
 * Finishes a favorites sync request. A successful response is applied through the SyncHandler with
 * the request's map. Then, whether or not it succeeded, a SyncResult is posted on the EventBus and
 * the optional listener is told.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.BooleanListener;

import java.util.Map;

import org.json.JSONObject;

class ResultHandler implements ApiRequest.LegacyObjectCallback {
    final FavoriteSync owner;
    final FavoriteSync.SyncHandler listener;
    final Map map;
    final BooleanListener callback;

    ResultHandler(FavoriteSync favoriteSync, FavoriteSync.SyncHandler syncHandler,
                         Map map, BooleanListener booleanListener) {
        owner = favoriteSync;
        listener = syncHandler;
        this.map = map;
        callback = booleanListener;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject response) {
        if (success) {
            listener.applyResponse(response, map);
        }

        // Posted on failure too, and before the listener runs, so subscribers hear of every
        // attempt.
        EventBus.post(new FavoriteSync.SyncResult(success));
        // The listener may be null, in which case only the event is posted.
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
