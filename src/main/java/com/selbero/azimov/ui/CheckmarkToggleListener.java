/*
 * Toggles a row's checkmark on click, adds or removes a whole set of ids in the schedule filter
 * fragment's filters, then reapplies the filters.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.IdResources;

import java.util.Set;

class CheckmarkToggleListener implements View.OnClickListener {

    CheckmarkToggleListener(ScheduleFilterFragment wf, Set set) {
        fragment = wf;
        selectedIds = set;
    }

    @Override
    public void onClick(View v) {
        View checkmark = v.findViewById(IdResources.checkmark);
        // The new state is the opposite of the current one, so each click flips it, and the whole
        // set moves together rather than one id at a time.
        final boolean selected = !checkmark.isSelected();
        checkmark.setSelected(selected);
        if (selected) {
            fragment.filters.addAll(selectedIds);
        } else {
            fragment.filters.removeAll(selectedIds);
        }
        fragment.applyFilters();
    }

    final ScheduleFilterFragment fragment;

    final Set selectedIds;
}
