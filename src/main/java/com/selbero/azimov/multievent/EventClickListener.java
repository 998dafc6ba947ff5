/*
 * Declares one callback that receives the event item that was clicked.
 */
package com.selbero.azimov.multievent;

import com.selbero.azimov.model.EventItem;

public interface EventClickListener {
    void onEventClicked(EventItem item);
}
