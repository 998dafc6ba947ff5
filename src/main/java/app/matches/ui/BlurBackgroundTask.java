/*
 * Loads the card image off the main thread at the size given as the first parameter, has the
 * holder blur and cache it, and then applies the result through the holder.
 */
package app.matches.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.ImageLoader;

/**
* Blur the card background asynchronously
*/
class BlurBackgroundTask
    extends
        AsyncTask<ImageLoader.ImageSize, Void, Drawable> {

    final MatchCardHolder holder;
    final String imageKey;

    BlurBackgroundTask(MatchCardHolder holder, String imageKey) {
        this.holder = holder;
        this.imageKey = imageKey;
    }

    @Override
    protected Drawable doInBackground(ImageLoader.ImageSize... params) {
        Bitmap bitmap = ImageLoader.loadBitmap(imageKey, params[0]);
        return bitmap != null
               ? holder.createBlurredDrawable(bitmap, imageKey)
               : null;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);

        DataObject item = holder.views.item;
        // The view may have been recycled for another attendee while the task ran, so a stale
        // result or a failed load is dropped.
        if (item.getIdentifier() == holder.attendeeId && drawable != null) {
            holder.setBackground(drawable);
        }
    }
}
