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
    owner.categoryAdapter.selectCategory(categoryId);
    // The adapter is refreshed after the selection changes. Note that setFilter always receives
    // true.
    owner.categoryAdapter.notifyDataSetChanged();

    // Advanced checks are cleared only when toggle-on-click is enabled and the advanced section is
    // showing.
    if (ScheduleFilterFragment.isToggleChecksOnClick(owner.D()) && owner.showAdvanced) {
      owner.clearAdvancedFilterChecks();
    }

    // Update the UI
    owner.refreshFilterState();
  }
}
