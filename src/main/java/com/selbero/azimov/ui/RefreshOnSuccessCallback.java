package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.util.AppUtil;

/**
 * Reloads after a successful result
 */
class RefreshOnSuccessCallback implements StringResultListener {

    final FriendsFragment host;

    RefreshOnSuccessCallback(FriendsFragment host) {
        this.host = host;
    }

	@Override
	public void onResult(Boolean result, String message) {
		// Only an explicit TRUE triggers a reload; null and false do nothing. The reload is posted
		// with AppUtil.runOnMainThread.
		if ((result != null) && (result)) {
			// dispatch reload on ui thread
			AppUtil.runOnMainThread(new DelayedReloadTask(this));

			// all done
			return;
		}

		// all done
	}
}
