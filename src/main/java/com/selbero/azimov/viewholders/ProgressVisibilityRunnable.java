/*
 * Shows or hides the header's loading indicator; setLoading sends it through runOnMainThread.
 */
package com.selbero.azimov.viewholders;

import android.view.View;

class ProgressVisibilityRunnable implements Runnable {

    final ProfileHeaderViewHolder holder;
    final boolean visible;

    ProgressVisibilityRunnable(ProfileHeaderViewHolder holder, boolean visible) {
        this.holder = holder;
        this.visible = visible;
    }

    @Override
    public void run() {
        // findViewById returns null when the id is missing from the layout, and in that case
        // nothing changes.
        if (holder.progressView != null) {
            if (visible) {
                holder.progressView.setVisibility(View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
        }
    }
}
