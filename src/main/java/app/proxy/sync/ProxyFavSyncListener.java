/*
 * Receives the raw result of the proxy favorites request. A successful call with a non-null body
 * becomes a ProxyFavResponseTask on the default TaskExecutor, which reaches the service, the
 * favorites sent and the callback through this listener's fields. Anything else reports false to
 * the callback at once.
 */
package app.proxy.sync;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.TaskExecutor;

import java.util.List;

import org.json.JSONObject;

/**
 * Hands a successful response to the task executor for processing; reports
 * failure otherwise.
 */
class ProxyFavSyncListener implements ApiRequest.LegacyObjectCallback {
    final ProxyFavSyncService owner;
    final List favorites;
    final BooleanListener callback;

    ProxyFavSyncListener(ProxyFavSyncService owner, List favorites, BooleanListener callback) {
        this.owner = owner;
        this.favorites = favorites;
        this.callback = callback;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject response) {
        if (success && response != null) {
            TaskExecutor.getDefault().execute(new ProxyFavResponseTask(this, response));
        } else {
            this.owner.notifyResult(this.callback, false);
        }
    }
}
