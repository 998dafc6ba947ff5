/*
 * Turns a loaded profile photo into the header's blurred background. It blurs the bitmap with the
 * holder's radius, paints the blur colour on the header view and shows the blurred image at the
 * configured alpha.
 */
package com.selbero.azimov.viewholders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.selbero.azimov.util.ImageLoader;

class BitmapApplyRunnable implements Runnable {

    final ProfileImageCallback holder;
    final Bitmap bitmap;

    BitmapApplyRunnable(ProfileImageCallback holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap leaves the header as it is.
        if (bitmap == null) {
            return;
        }
        // blurRadius, blurColor and blurAlpha are Integers that applyStyles sets only when the
        // blurred background is enabled, and bindHeader requests the bitmap only under that same
        // flag.
        final Bitmap blurredBitmap = ImageLoader.blur(
                holder.context,
                bitmap,
                holder.url,
                holder.holder.blurRadius);
        // If blurring returns null, neither the colour nor the image changes.
        if (blurredBitmap != null) {
            holder.holder.headerView.setBackgroundColor(holder.holder.blurColor);
            BitmapDrawable drawable = new BitmapDrawable(holder.context.getResources(), blurredBitmap);
            drawable.setAlpha(holder.holder.blurAlpha);
            holder.holder.backgroundView.setImageDrawable(drawable);
        }
    }
}
