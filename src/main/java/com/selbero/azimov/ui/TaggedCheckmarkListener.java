/*
 * Handles a click on a schedule filter row whose tag holds a Long id. When the row's checkmark is
 * visible, it toggles that single id in the fragment's filters and refreshes the header checkmark,
 * the count and the clear button. When the checkmark is hidden, it treats the id as a schedule and
 * rebuilds the filters.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.IdResources;

import java.util.Set;

class TaggedCheckmarkListener implements View.OnClickListener {
    TaggedCheckmarkListener(ScheduleFilterFragment wf, View view, Set set) {

        fragment = wf;
        headerView = view;
        selectedIds = set;
    }

    @Override
    public void onClick(View v) {
        Object data = v.getTag();
        if (data == null) return;
        // Only a Long tag is accepted, so a row tagged with an Integer is ignored like an untagged
        // one.
        if (!(data instanceof Long)) return;
        long id = (Long)data;
        View checkmark = v.findViewById(IdResources.checkmark);
        // The checkmark's visibility decides the row's role: visible means a filter entry, hidden
        // means a schedule to switch to.
        if (checkmark.getVisibility() == View.VISIBLE) {
            final boolean selected = !checkmark.isSelected();
            checkmark.setSelected(selected);
            if (selected) {
                // The id is autoboxed to Long, so filters must hold Long values for add and remove
                // to match.
                fragment.filters.add(id);
            } else {
                fragment.filters.remove(id);
            }
            fragment.applyFilters();
            // The header and count are refreshed from the set passed in at construction, after the
            // filters have changed.
            fragment.updateCategoryCheckmark(headerView, selectedIds);
            fragment.updateSelectedCount(selectedIds);
            fragment.bindClearButton();
        } else {
            fragment.scheduleId = id;
            fragment.buildFilters();
        }
    }

    final ScheduleFilterFragment fragment;

    final View headerView;

    final Set selectedIds;
}
