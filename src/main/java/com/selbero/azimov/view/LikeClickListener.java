package com.selbero.azimov.view;

import android.view.View;

/**
 * Callback for like events
 */
class LikeClickListener implements View.OnClickListener {
    final LikeView likeView;

    LikeClickListener(LikeView likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onClick(View v) {
        // Toggle the like
        if (likeView.message != null) {
            likeView.toggleLike();
            if (likeView.clickListener != null) {
                // Call the click listener
                likeView.clickListener.onClick(v);
            }
        }
    }
}
