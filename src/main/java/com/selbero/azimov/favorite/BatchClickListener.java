/*
 * Positive-button handler for the conflict dialog that hands the conflicting controllers to
 * owner.processQueue to start the batch chain.
 */
package com.selbero.azimov.favorite;

import android.content.DialogInterface;

import java.util.List;

/**
 * On batch action was taken
 *
 */
class BatchClickListener implements DialogInterface.OnClickListener {

    final FavoriteActionBase owner;
    final List items;

    BatchClickListener(FavoriteActionBase owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // processQueue removes the first element, so the list must not be empty.
        owner.processQueue(items);
    }

}
