/*
 * Receives the profile photo bitmap for the blurred header background and hands it, with the
 * holder, context and url it was built with, to BitmapApplyRunnable.
 */
package com.selbero.azimov.viewholders;

import android.content.Context;
import android.graphics.Bitmap;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.BitmapLoader;

class ProfileImageCallback implements BitmapLoader.BitmapCallback {

    final ProfileHeaderViewHolder holder;
    final Context context;
    final String url;

    ProfileImageCallback(ProfileHeaderViewHolder holder, Context context, String url) {
        this.holder = holder;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap, boolean fromNetwork) {
        final Runnable action = new BitmapApplyRunnable(this, bitmap);
        // A bitmap loaded from the network is applied through runOnMainThread; any other bitmap is
        // applied at once, on the calling thread.
        if (fromNetwork) {
            AppUtil.runOnMainThread(action);
        } else {
            action.run();
        }
    }
}
