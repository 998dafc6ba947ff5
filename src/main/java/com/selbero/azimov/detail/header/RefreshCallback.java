/*
 * Social-helper listener that ignores the success flag and error and always posts a
 * RefreshSectionTask for its friends section to the main thread.
 */
package com.selbero.azimov.detail.header;

import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.util.AppUtil;

class RefreshCallback implements StringResultListener {
    final FriendsSection section;

    RefreshCallback(FriendsSection friendsSection) {
        this.section = friendsSection;
    }

    @Override
    public void onResult(Boolean success, String error) {
        AppUtil.runOnMainThread(new RefreshSectionTask(this));
    }
}
