/*
 * Loads one thumbnail bitmap on a background executor. Back on the main thread, it fades the
 * bitmap into the gallery slot named by the target's index and tags that view with the target's
 * position, which ThumbClickListener reads.
 */
package com.selbero.azimov.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selbero.azimov.util.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Loads the thumbnail using the given task
 */
class ThumbLoadTask extends AsyncTask<ThumbnailGalleryView.ThumbTarget, Void, ThumbnailGalleryView.ThumbTarget> {

    final ThumbRequestCallback owner;
    final String url;

    ThumbLoadTask(ThumbRequestCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected ThumbnailGalleryView.ThumbTarget doInBackground(ThumbnailGalleryView.ThumbTarget... params) {
        ThumbnailGalleryView.ThumbTarget target = params[0];
        // Load the image
        if (!TextUtils.isEmpty(url)) {
            target.setBitmap(ImageLoader.loadBitmap(url));
        }

        return target;
    }

    @Override
    protected void onPostExecute(ThumbnailGalleryView.ThumbTarget target) {
        super.onPostExecute(target);

        final Bitmap bitmap = target.getBitmap();

        // With a null bitmap the slot keeps whatever image it already had.
        if (bitmap != null && owner.owner.thumbs != null) {
            // target.index is the slot in thumbs, while target.position is the provider's position
            // stored as the view's tag.
            WeakReference<ImageView> ref = owner.owner.thumbs.get(target.index);

            ImageView target1 = ref.get();
            // If the view has been collected, its slot is removed, which shifts later slots down
            // one and shortens the list that GalleryAdvanceTask cycles through.
            if (target1 != null) {
                owner.owner.fadeIn(target1);
                target1.setTag(target.position);
                target1.setImageBitmap(bitmap);
            } else {
                // Remove the item at the given index
                owner.owner.thumbs.remove(target.index);
            }
        }
    }
}
