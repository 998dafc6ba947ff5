/*
 * Click handler that posts a DrawerToggleEvent on the event bus, asking for the drawer on the end
 * side to be toggled open or closed.
 */
package com.selbero.azimov.analytics;

import android.view.Gravity;
import android.view.View;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.events.DrawerToggleEvent;

class FilterToggleListener implements View.OnClickListener {
    final DayTabsPresenter owner;

    FilterToggleListener(DayTabsPresenter dayTabsPresenter) {
        this.owner = dayTabsPresenter;
    }

    @Override
    public void onClick(View view) {
        EventBus.post(new DrawerToggleEvent(Gravity.END, DrawerToggleEvent.Action.toggle));
    }

}
