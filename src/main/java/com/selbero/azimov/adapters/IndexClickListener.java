/*
 * Forwards a click to the item-selected listener with the position fixed at construction, ignoring
 * the clicked view.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.ui.SessionLiveStreamFragment;

final class IndexClickListener implements View.OnClickListener {
    final SessionLiveStreamFragment.ItemSelectedListener listener;
    final int position;

    IndexClickListener(SessionLiveStreamFragment.ItemSelectedListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemSelected(position);
    }
}
