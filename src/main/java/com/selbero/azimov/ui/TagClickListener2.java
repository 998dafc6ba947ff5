package com.selbero.azimov.ui;

import android.view.View;

/**
 * Tag click listener
 */
class TagClickListener2 implements View.OnClickListener {
  final ScheduleFilterFragment owner;

  TagClickListener2(ScheduleFilterFragment xg) {
    owner = xg;
  }

  @Override
  public void onClick(View v) {
    // Get the category ID
    Integer categoryId = (Integer) v.getTag();

    // Toggle the selection
    owner.filters.setFilter(categoryId, true);

    // Update the adapter
    owner.categoryAdapter.setSelectedId(categoryId);
    // The adapter is refreshed after the selection changes. Note that setFilter always receives
    // true.
    owner.categoryAdapter.notifyDataSetChanged();

    // Category checks are cleared only when the category filter is shown and the advanced
    // section is showing: the categories depend on the top filter.
    if (ScheduleFilterFragment.isDayPickerRestricted(owner.getContext()) && owner.showAdvanced) {
      owner.filters.getCategoryIds().clear();
    }

    // Update the UI
    owner.applyFilters();
    owner.buildFilters();
  }
}
