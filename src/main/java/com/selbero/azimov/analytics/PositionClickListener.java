/*
 * Pushes the clicked item's event id onto the stack of the page it belongs to. The view tag must
 * be set and must read as a long, or parsing throws.
 */
package com.selbero.azimov.analytics;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final EventDayTabsController owner;
    final int position;

    PositionClickListener(EventDayTabsController eventDayTabsController, int position) {
        this.owner = eventDayTabsController;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.pushPage(Long.parseLong(v.getTag().toString()), position);
    }
}
