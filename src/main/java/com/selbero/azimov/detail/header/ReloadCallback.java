/*
 * Boolean listener that, whatever the result, posts a DelayedRefreshTask to the main thread, which
 * calls refreshPicture on this listener's owner.
 */
package com.selbero.azimov.detail.header;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class ReloadCallback implements BooleanListener {
    final ProfileEditOptionListener listener;
    ReloadCallback(ProfileEditOptionListener profileEditOptionListener) {
        this.listener = profileEditOptionListener;
    }

    @Override
    public void onResult(Boolean success) {
        // reload the content
        AppUtil.runOnMainThread(new DelayedRefreshTask(this));
    }
}
