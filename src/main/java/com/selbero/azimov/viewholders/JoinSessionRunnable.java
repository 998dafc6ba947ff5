package com.selbero.azimov.viewholders;

import com.selbero.azimov.services.SessionLiveApi;

/**
 * Makes the attendee visible in the session's radar: joins the session of the holder's row.
 */
class JoinSessionRunnable implements Runnable {

    final MakeVisibleViewHolder holder;

    JoinSessionRunnable(MakeVisibleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        SessionLiveApi.getInstance().joinSession(holder.item);
    }
}
