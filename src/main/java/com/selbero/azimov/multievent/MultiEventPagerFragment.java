/*
 * Hosts the multi-event pager, building its adapter from the fragment arguments and passing
 * permission results on to each page.
 */
package com.selbero.azimov.multievent;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.ui.TabPagerFragment;

public class MultiEventPagerFragment extends TabPagerFragment {

	// Forwards permission request results to every page
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		String[] titles = getArguments().getStringArray("KEY_ARRAY_NAMES");
		if (titles == null) {
			return;
		}
		// Pages are counted from the titles array, the same source the adapter uses, and pages not
		// currently created are skipped.
		for (int i = 0; i < titles.length; i++) {
			Fragment fragment = getFragmentAt(i);
			if (fragment != null) {
				fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected androidx.viewpager.widget.PagerAdapter createPagerAdapter() {
		return new MultiEventPagerAdapter(getChildFragmentManager(), getArguments());
	}
}
