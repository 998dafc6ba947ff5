/*
 * When run, it resets the host view's label to the save string and calls LogoutNavigator.logout
 * with the activity reached through the host's owners.
 */
package com.selbero.azimov.ui;

import android.widget.TextView;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.LogoutNavigator;

class SaveDoneRunnable implements Runnable {
    SaveDoneRunnable(TagSaveTask host) {
        this.host = host;
    }

    final TagSaveTask host;

    @Override
    public void run() {
        ((TextView) host.view).setText(StringRes.save);
        // The label is reset before the logout call.
        LogoutNavigator.logout(host.owner.owner.getActivity());
    }
}
