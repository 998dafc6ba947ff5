package com.selbero.azimov.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads the thumbnails of a list's rows, holding loads back while the list scrolls fast (see
 * {@link ImageLoadScheduler}): each new row counts as a frame and each bound row as an update of
 * the scroll speed.
 */
class ThumbnailLoader {
    private final ImageLoadScheduler scheduler = new ImageLoadScheduler();

    /**
     * A row was made.
     */
    void start() {
        scheduler.onFrame();
    }

    /**
     * A row is about to be bound.
     */
    void reset() {
    }

    /**
     * A row was bound in the view (null for a new row).
     */
    void attach(View view) {
        scheduler.attachView(view);
        scheduler.update();
    }

    void track(View view) {
        attach(view);
    }

    /**
     * The scheduler keeps one waiting load per view, which the view's next load replaces, so a
     * row's old load never lands on its new content.
     */
    void cancelPending() {
    }

    void load(Object tag, ImageView imageView, String url, Drawable placeholder) {
        scheduler.load(tag, imageView, url, placeholder);
    }
}
