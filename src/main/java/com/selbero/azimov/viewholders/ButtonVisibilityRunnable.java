/*
 * Shows or hides the profile header's action button; setButtonVisible sends it through
 * AppUtil.runOnMainThread.
 */
package com.selbero.azimov.viewholders;

import android.view.View;

class ButtonVisibilityRunnable implements Runnable {

    final ProfileHeaderViewHolder holder;
    final boolean visible;

    ButtonVisibilityRunnable(ProfileHeaderViewHolder holder, boolean visible) {
        this.holder = holder;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (holder.actionButton != null) {
            if (visible) {
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                holder.actionButton.setVisibility(View.GONE);
            }
        }
    }
}
