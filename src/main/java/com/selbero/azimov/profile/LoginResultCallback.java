/*
 * Login hook callback that navigates on the main thread, and only for a true result.
 */
package com.selbero.azimov.profile;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

class LoginResultCallback implements BooleanListener {
    final Tile tile;

    LoginResultCallback(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onResult(Boolean result) {
        // The null check avoids unboxing a null Boolean; a false or null result leaves the user
        // where they are.
        if (result != null && result) {
            AppUtil.runOnMainThread(new NavigateRunnable(this));
        }
    }
}
