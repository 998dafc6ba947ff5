/*
 * Rebinds the header after a successful login, then hides the action button unless
 * showActivateBadge shows it.
 */
package com.selbero.azimov.viewholders;

import com.selbero.azimov.Controller;

class ProfileRefreshRunnable implements Runnable {

    final ProfileLoginCallback holder;

    ProfileRefreshRunnable(ProfileLoginCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.holder.bindHeader();
        if (!holder.holder.showActivateBadge(Controller.getContext())) {
            holder.holder.setButtonVisible(false);
        }
    }
}
