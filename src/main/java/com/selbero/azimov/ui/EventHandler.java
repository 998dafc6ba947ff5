/*
 * Turns message 0 into a SearchQuery on the app event bus, carrying the String held in msg.obj;
 * any other message code is dropped.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.selbero.azimov.bus.EventBus;

class EventHandler extends Handler {
    final SearchBarFragment owner;

    EventHandler(SearchBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = owner.getActivity();
        // Drops the message when the fragment has no activity or the activity is finishing, so no
        // search is posted for a closing screen.
        if (activity != null && !activity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    String trimmedText = (String) msg.obj;
                    EventBus.getBus().a(
                            new BaseSearchFragment.SearchQuery(trimmedText));
                    return;
                default:
                    return;
            }
        }
    }
}
