/*
 * On every checked change, on or off, refreshes the owner's filters and then applies them, in that
 * order.
 */
package com.selbero.azimov.ui;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ScheduleFilterFragment owner;

	ToggleCheckedListener(ScheduleFilterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		owner.filters.refresh();
		owner.applyFilters();
	}
}
