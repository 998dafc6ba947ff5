package com.selbero.azimov.viewholders;

import com.selbero.azimov.services.SessionLiveApi;

/**
 * Makes the attendee visible again: joins the key of the holder's row (the user's own row, whose
 * key "attendee:::<id>" shows the user on the radars).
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
