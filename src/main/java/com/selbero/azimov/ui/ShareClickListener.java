/*
 * Opens MultiEventPickerActivity from the host fragment's activity, passing category -1 and the
 * display names of three sort types as extras.
 */
package com.selbero.azimov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.MultiEventPickerActivity;
import com.selbero.azimov.model.store.EventStore;

class ShareClickListener implements View.OnClickListener {
    final MainListFragment host;

    ShareClickListener(MainListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Bundle extras = new Bundle();
        extras.putInt("EXTRA_CATEGORY", -1);
        // The picker receives the names in this order: date, distance, name; reordering these
        // lines changes the order the picker gets.
        String[] sortOptionArray = {
                EventStore.SortType.DATE.getDisplayName(),
                EventStore.SortType.DISTANCE.getDisplayName(),
                EventStore.SortType.NAME.getDisplayName()
        };
        extras.putStringArray("KEY_ARRAY_NAMES", sortOptionArray);
        // Uses host.getActivity() as the context, so a click after the fragment has left its
        // activity would pass null here.
        Intent intent = new Intent(host.getActivity(), MultiEventPickerActivity.class);
        intent.putExtras(extras);
        host.startActivity(intent);
    }
}
