package com.selbero.azimov.multievent;

import b.k.a.h_2;

import com.selbero.azimov.ui.TabPagerFragment;

public class MultiEventPagerFragment extends TabPagerFragment {

	// Forwards permission request results to every page
	@Override
	public void a(int requestCode, String[] permissions, int[] grantResults) {
		super.a(requestCode, permissions, grantResults);

		// Without titles in the arguments, results go only to the base class.
		String[] titles = V().getStringArray("KEY_ARRAY_NAMES");
		if (titles == null) {
			return;
		}
		// There is one page per title, so the title count bounds the loop. Pages not yet created
		// are skipped.
		for (int i = 0; i < titles.length; i++) {
			h_2 fragment = getFragmentAt(i);
			if (fragment != null) {
				fragment.a(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected androidx.viewpager.widget.a_2 createPagerAdapter() {
		return new MultiEventPagerAdapter(ca(), V());
	}
}
