/*
 * Runs before the header's first draw: it records the header's measured height as the offset, sets
 * up tabs, restores the header, then unregisters itself so it fires only once.
 */
package com.selbero.azimov.ui;

import android.view.ViewTreeObserver;

class PreDrawHeightListener implements ViewTreeObserver.OnPreDrawListener {

    private final DetailsFragment host;

    PreDrawHeightListener(DetailsFragment host) {

        this.host = host;
    }

	@Override
	public boolean onPreDraw() {
        host.headerOffset = host.headerView.getHeight();

		// first setup tabs
        host.setupTabs();

		// restore header
		host.restoreHeader();

		// remove
        host.headerView.getViewTreeObserver().removeOnPreDrawListener(this);

		// all done
		return true;
	}

}
