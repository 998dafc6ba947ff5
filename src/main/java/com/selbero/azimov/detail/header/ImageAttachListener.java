/*
 * Starts loading the section's image into its ImageView each time that view is attached to a
 * window. It reads imageUrl at that moment, so a later loadImageUrl result is used. Detaching does
 * nothing.
 */
package com.selbero.azimov.detail.header;

import android.view.View;
import android.widget.ImageView;

import com.selbero.azimov.util.ImageLoader;

class ImageAttachListener implements View.OnAttachStateChangeListener {
    final ImageView imageView;
    final ImageSection section;

    ImageAttachListener(ImageSection imageSection, ImageView imageView) {
        this.section = imageSection;
        this.imageView = imageView;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        ImageLoader.ImageRequest.create(this.imageView, this.section.imageUrl).load();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
