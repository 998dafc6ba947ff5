/*
 * Checks on a worker thread whether the bound attendee is a favorite of the current user. Only on
 * a positive result does it post FavoriteToggleRunnable to the badge strip, so the view change
 * runs on that view's UI thread.
 */
package com.selbero.azimov.viewholders;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.loaders.EventLoaders;

class FavoriteStatusRunnable implements Runnable {

    final FavoriteItemViewHolder holder;
    final DataObject item;
    final long itemId;

    FavoriteStatusRunnable(FavoriteItemViewHolder holder, DataObject item, long itemId) {
        this.holder = holder;
        this.item = item;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        String userId = AgendaStore.getUserId();
        if (EventLoaders.getInstance().isFavorite((Attendee) item, userId)) {
            holder.badgeContainer.post(new FavoriteToggleRunnable(this));
        }
    }
}
