/*
 * Supplies the picker pages. The titles array from the arguments sets the page count and labels,
 * and each page fragment gets the category plus a sort type matching its position.
 */
package com.selbero.azimov.multievent;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selbero.azimov.model.store.EventStore;
import com.selbero.azimov.ui.CategoryListFragment2;
import com.selbero.azimov.ui.LocationFragment;
import com.selbero.azimov.ui.MultiEventPickerFragment;

/**
 * Adapter for the multi-event pickers
 * 
 *
 */
public class MultiEventPagerAdapter extends FragmentStatePagerAdapter {

	private final String[] titles;
	private final int category;

	MultiEventPagerAdapter(FragmentManager fm, Bundle data) {
		super(fm);
		
		titles = data.getStringArray("KEY_ARRAY_NAMES");
		// Defaults to -1 when the bundle has no category.
		category = data.getInt("EXTRA_CATEGORY", -1);
	}

	// Number of pages
	@Override
	public int getCount() {
		return titles.length;
	}

	// Title of the page at the given position
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	// Creates the fragment for the page at the given position
	@Override
	public Fragment getItem(int position) {

		Fragment fragment;
		if (titles == null) {
			return null;
		}

		Bundle b = new Bundle();
		b.putInt("EXTRA_CATEGORY", category);

		fragment = null;
		// Positions follow the title order MultiEventLauncher builds: date, distance, then name.
		// Any position past 2 yields no fragment.
		switch (position) {
			case 0:
				fragment = new MultiEventPickerFragment();
				b.putSerializable("EXTRA_SORT", EventStore.SortType.DATE);
				break;
			case 1:
				fragment = new LocationFragment();
				b.putSerializable("EXTRA_SORT", EventStore.SortType.DISTANCE);
				break;
			case 2:
				fragment = new CategoryListFragment2();
				b.putSerializable("EXTRA_SORT", EventStore.SortType.NAME);
				break;
		}

		// Arguments are set before returning, so the pager attaches the fragment with its category
		// and sort already in place.
		if (fragment != null) {
			fragment.setArguments(b);
		}

		return fragment;
	}

}
