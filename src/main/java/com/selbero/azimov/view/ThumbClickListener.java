/*
 * Click handler for gallery thumbnails that passes the clicked thumb's position tag and the
 * gallery's context to the thumbs provider.
 */
package com.selbero.azimov.view;

import android.view.View;

/**
 * Thumb on click listeners
 */
class ThumbClickListener implements View.OnClickListener {
    final ThumbnailGalleryView owner;

    ThumbClickListener(ThumbnailGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.thumbsProvider != null) {
            // A thumb gets its Integer tag only when ThumbLoadTask shows a bitmap in it, so clicks
            // on an empty thumb do nothing.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                owner.thumbsProvider.onContext((Integer) v.getTag(),
                        owner.context);
            }
        }
    }
}
