/*
 * Chooses the step after the proxy favorites request. If the product's footer helper is a
 * RegistrationRequest, the registration sync runs next. Otherwise a resolved result starts the
 * base sync, and any other result reaches the callback unchanged.
 */
package app.proxy.sync;

import app.appinfo.Product;
import app.favorites.sync.RegistrationRequest;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.RegistrationDownloader;

/**
 * Runs the registration sync first when the proxy registration downloader is active;
 * otherwise continues with the base favorites sync or reports the result.
 */
class ProxyFavSyncCallback implements BooleanListener {
    final ProxyFavSyncService owner;
    final BooleanListener callback;

    ProxyFavSyncCallback(ProxyFavSyncService owner, BooleanListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean success) {
        Boolean enabled = this.owner.syncHelper.isEnabled();
        // Resolved needs the helper's enabled flag and success both true, and a null in either
        // counts as false; it also decides whether the base sync follows registration.
        Boolean resolved = (Boolean.TRUE.equals(enabled) && success != null && success) ? true : false;

        RegistrationDownloader downloader = Product.getInstance().createFooterHelper();
        if (downloader != null && downloader instanceof RegistrationRequest) {
            this.owner.syncWhenAllowed(callback, resolved);
        } else if (resolved) {
            this.owner.runBaseSync(callback);
        } else if (callback != null) {
            callback.onResult(success);
        }
    }
}
