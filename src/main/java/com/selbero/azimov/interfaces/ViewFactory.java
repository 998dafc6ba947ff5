package com.selbero.azimov.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.favorite2.ScheduleItem;

/**
 * createView builds a new view; bindView fills an existing view with an item's data.
 */
public interface ViewFactory {
	/**
	 * @param item the current item
	 * @param view the view that is linked with the item
	 */
	public abstract void bindView(ScheduleItem item, View view);

	/**
	 * @param item   the current item
	 * @param parent the current group
	 * @return a new full view
	 */
	public abstract View createView(ScheduleItem item, ViewGroup parent);
}
