/*
 * Publishes the result of a registration request. An event item posts a timestamped TimedItem
 * through EventNotifier; any other item gets onStop or onStart. Then a FavoriteEvent and a
 * StatusHolder go onto the bus, the helper records the change, and the listener, if any, is told
 * on the main thread.
 */
package com.selbero.azimov.favorite2;

import app.core.base.events.EventNotifier;

import com.selbero.azimov.Controller;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.userdata.TimedItem;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.services.RegistrationDownloader;
import com.selbero.azimov.services.RegistrationStatus;
import com.selbero.azimov.services.StatusHolder;
import com.selbero.azimov.util.AppUtil;

import java.util.Date;

/**
 * Favorite result callback
 */
class FavoriteResultCallback implements RegistrationDownloader.RegistrationCallback {
    FavoriteResultCallback(AccountFavoriteHelper outer, FavoriteController.FavoriteListener request) {
        this.outer = outer;
        this.request = request;
    }

    /**
     * The helper whose item is updated. FavoriteUpdateTask reads request through this callback.
     */
    final AccountFavoriteHelper outer;
    final FavoriteController.FavoriteListener request;

    @Override
    public void onResult(boolean isFavorited, RegistrationStatus status) {
        if (outer.item instanceof EventItem2) {
            // The entry is stamped with the current time and carries 1 for favorited and 0
            // otherwise.
            TimedItem<EventItem2> item = new TimedItem<>(new Date(), (EventItem2) outer.item, isFavorited ? 1 : 0);

            new EventNotifier().post(item, 2, null);
        } else {
            // Favorited items receive onStop and unfavorited items receive onStart, both with the
            // application context.
            if (isFavorited) {
                outer.item.onStop(Controller.getContext());
            } else {
                outer.item.onStart(Controller.getContext());
            }
        }

        FavoriteState contractStatus = isFavorited ? FavoriteState.FAVORITED : FavoriteState.UNFAVORITED;
        EventBus.getBus().post(new FavoriteEvent(contractStatus, outer.item, null));
        EventBus.getBus().post(new StatusHolder(status));

        outer.postFavoriteChange(outer.item, contractStatus);

        // The listener is optional. When present, it is notified through AppUtil.runOnMainThread,
        // not on the thread that delivered the result.
        if (request != null) {
            AppUtil.runOnMainThread(new FavoriteUpdateTask(this, isFavorited));
        }

    }
}
