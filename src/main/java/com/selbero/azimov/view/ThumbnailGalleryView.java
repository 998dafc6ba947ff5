/*
 * Shows a row of three thumbnails whose pictures come from a ContextListener provider. On attach,
 * each slot registers a ThumbRequestCallback with the provider, and GalleryAdvanceTask then
 * refreshes one slot every 3000 ms on the main looper. ThumbLoadTask fetches each bitmap in the
 * background and fades it in. Detaching cancels the pending task and clears isRunning, so the next
 * attach starts the cycle again. Clicks go back to the provider with the position tag set on a
 * loaded thumb.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.ContextListener;
import com.selbero.azimov.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A gallery layout that can provide sample thumbnails from the fragment header
 */
public class ThumbnailGalleryView extends LinearLayout {
    /**
     * The provider of thumbnails
     */
    ContextListener thumbsProvider;
    /**
     * The context
     */
    Context context;
    /**
     * The collected thumbnails
     */
    List<WeakReference<ImageView>> thumbs;

    /**
     * The handlers
     */
    Handler handler;
    /**
     * A single GalleryAdvanceTask instance is created in init, so removeCallbacks can always find
     * and cancel the posted copy.
     */
    Runnable advanceTask;
    /**
     * Current index for next gallery item
     */
    int index;

    /**
     * is running
     */
    boolean isRunning;

    public ThumbnailGalleryView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // isRunning stops a repeated attach from posting a second task while one is already
        // pending.
        if (!isRunning && thumbs != null) {
            for (int i = 0; i < thumbs.size(); i++) {
                loadThumb(i);
            }
            // The first advance runs 3000 ms later and starts at the current index, so slot 0 is
            // requested again on the first cycle after attach.
            handler.postDelayed(advanceTask, 3000);
            isRunning = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (advanceTask != null) {
            handler.removeCallbacks(advanceTask);
        }
        isRunning = false;
    }

    public void setGalleryHeaderThumbsProvider(ContextListener thumbsProvider) {
        this.thumbsProvider = thumbsProvider;
    }

    private void init(Context context) {
        this.context = context;
        this.thumbs = new ArrayList<>();
        // 10 dp of top and bottom padding, converted to pixels.
        int pad = AppUtil.dpToPx(10);
        this.setPadding(0, pad, 0, pad);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // -- Create 3 columns
        for (int i = 0; i < 3; i++) {
            // Inflated against this layout so its layout params suit a LinearLayout, but not
            // attached until addView below.
            ImageView thumb = (ImageView) layoutInflater.inflate(LayoutIds.gallery_thumb, this, false);
            thumb.setOnClickListener(new ThumbClickListener(this));
            addView(thumb);
            // Weak references let ThumbLoadTask notice a collected view and drop its slot.
            thumbs.add(new WeakReference<ImageView>(thumb));
        }

        // A main-looper handler keeps the advance task and the view changes it makes on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        advanceTask = new GalleryAdvanceTask(this);
    }

    /**
     * Load the thumbnail
     *
     * @param index the index
     */
    void loadThumb(int index) {
        if (thumbsProvider != null) {
            // Each call gives the provider a new callback for this slot; the URL comes back later
            // through onResult.
            thumbsProvider.setResultListener(new ThumbRequestCallback(this, index));
        }
    }

    /**
     * Fade in the image view
     *
     * @param target the image view
     */
    void fadeIn(ImageView target) {
        // The fade starts at 30% opacity and reaches full opacity over 1000 ms; fillAfter keeps
        // the image fully opaque once the animation ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);
        target.startAnimation(fadeIn);
    }

    /**
     * Thumb target
     */
    class ThumbTarget {
        /**
         * The bitmap is set in doInBackground and read in onPostExecute; it stays null when the
         * URL is empty.
         */
        private Bitmap bitmap;
        final int index;
        final int position;
        final String url;

        public ThumbTarget(int index, int position, String url) {
            this.index = index;
            this.position = position;
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
