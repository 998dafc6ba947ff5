/*
 * Applies a filter picked on the FilterTabStrip to the presenter's FilterSettings. It then posts
 * that same object on the event bus, where FilterSettings subscribers such as onNewScheduleFilters
 * receive it.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.view.FilterTabStrip;

class FilterChangeListener implements FilterTabStrip.OnFilterChangeListener {
    final FilterTabSetup owner;

    FilterChangeListener(FilterTabSetup filterTabSetup) {
        this.owner = filterTabSetup;
    }

    @Override
    public void onFilterSelected(long filterId, int index) {

        owner.task.owner.filter.setFilterId(filterId, false);
        EventBus.post(owner.task.owner.filter);

    }

}
