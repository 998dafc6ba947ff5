package com.selbero.azimov.favorite;

import android.content.DialogInterface;

import com.selbero.azimov.services.AttendeeSync;

/**
 * Clicking login from favorite login flow
 *
 */
class FavoriteLoginClickListener implements DialogInterface.OnClickListener {

    final FavoriteAction owner;

    /**
     * Default constructor
     *
     * @param owner The owner
     */
    FavoriteLoginClickListener(FavoriteAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No result callback is passed, so the favorite flow does not react to how the login ends.
        AttendeeSync.getInstance().loginOrSkip(owner.activity, null);
    }

}
