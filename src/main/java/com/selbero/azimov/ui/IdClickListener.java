/*
 * Click handler that reads the item id stored on the clicked view and schedules an EventItem2 load
 * for it.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;

class IdClickListener implements View.OnClickListener {
    final FeedbackListFragment owner;

    IdClickListener(FeedbackListFragment listFragment) {
        owner = listFragment;
    }

    @Override
    public void onClick(View view) {
        long localId = ViewTags.getItemId(view);
        // Ids of zero or below are ignored.
        if (localId > 0L) {
            new EventItem2(localId).scheduleLoad();
        }
    }
}
