/*
 * Action for an unchecked visibility switch: it asks SessionLiveApi to leave the session for the
 * holder's item.
 */
package com.selbero.azimov.viewholders;

import com.selbero.azimov.services.SessionLiveApi;

class ItemActionRunnable implements Runnable {

    final MakeVisibleViewHolder holder;

    ItemActionRunnable(MakeVisibleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        SessionLiveApi.getInstance().leaveSession(holder.item);
    }
}
