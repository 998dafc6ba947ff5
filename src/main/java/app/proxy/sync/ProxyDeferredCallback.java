package app.proxy.sync;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Runs the base favorites sync after a successful registration sync when requested;
 * otherwise reports the result to the callback.
 */
class ProxyDeferredCallback implements BooleanListener {
    final ProxyFavSyncService owner;
    final boolean sendOnSuccess;
    final BooleanListener callback;

    ProxyDeferredCallback(ProxyFavSyncService owner, boolean sendOnSuccess, BooleanListener callback) {
        this.owner = owner;
        this.sendOnSuccess = sendOnSuccess;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean success) {
        // The base sync runs only when registration succeeded and sendOnSuccess is set. Otherwise
        // the registration result, including null, is passed on unchanged.
        if (success != null && success && sendOnSuccess) {
            this.owner.runBaseSync(callback);
        } else if (callback != null) {
            callback.onResult(success);
        }
    }
}
