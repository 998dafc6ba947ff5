/*
 * On any broadcast it receives, passes the fragment's current event, read at that moment, to the
 * click handler of the fragment's event manager.
 */
package com.selbero.azimov.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EventReceiver extends BroadcastReceiver {
    final MultiEventDetailFragment fragment;

    EventReceiver(MultiEventDetailFragment multiEventDetailFragment) {
        super();
        fragment = multiEventDetailFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.eventManager.onEventClicked(fragment.event);
    }
}
