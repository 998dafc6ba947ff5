/*
 * Handles list item clicks for SessionLiveStreamFragment by selecting the tapped position, but
 * only while no message is selected, so later clicks keep the current selection.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Respond to list item click
 */
class ItemClickListener implements AdapterView.OnItemClickListener  {
    final private SessionLiveStreamFragment picker;

    ItemClickListener(SessionLiveStreamFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if( picker.selectedMessage == null ) {
            picker.selectMessage( pos );
        }
    }
}
