/*
 * Finishes one favorites sync for the listener. It parses the response through the service and
 * writes it locally only when the response code is 0. It then notifies the listener's callback and
 * posts a SyncResult event. A JSON error is logged and reported as false, and no event is posted.
 */
package app.proxy.sync;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the proxy response, applies it to the local favorites and reports the
 * result to the callback and the event bus.
 */
class ProxyFavResponseTask implements Runnable {
    final ProxyFavSyncListener owner;
    final JSONObject response;

    ProxyFavResponseTask(ProxyFavSyncListener owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            FavSyncResponse syncResponse = this.owner.owner.parseSyncResponse(response);
            // Success depends only on the code; database problems inside processSyncResponse do
            // not turn it false.
            boolean success = syncResponse.getCode() == 0 ? true : false;

            if (success) {
                this.owner.owner.processSyncResponse(syncResponse, this.owner.favorites, true);
            }

            this.owner.owner.notifyResult(this.owner.callback, success);
            EventBus.post(new FavoriteSync.SyncResult(success));
        } catch (JSONException e) {
            Logger.log("ProxyFavoriteSyncApi", "onJsonObjectReady: error parsing response: " + e.getMessage());
            this.owner.owner.notifyResult(this.owner.callback, false);
        }
    }
}
