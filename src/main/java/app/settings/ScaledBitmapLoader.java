package app.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selbero.azimov.model.KeyValueTable;
import com.selbero.azimov.model.ResourceUtils;

/**
 * Utility class used to load scaled bitmaps from the settings
 *
 */
public class ScaledBitmapLoader {

    /**
     * Both fields may be used without checks elsewhere; settings may be null, in which case only
     * drawable resources are searched.
     */
    private final Context context;
    private final KeyValueTable settings;

    public ScaledBitmapLoader(Context context, KeyValueTable settings) {
        this.context = context;
        this.settings = settings;
    }


    /**
     * Load a bitmap from the settings, or else from the drawable resources,
     * and scale it down if it is larger than the given size.
     * Returns null if no bitmap was found.
     *
     * @param value  Value to retrieve from settings
     * @param width  Width of the bitmap to create
     * @param height Height of the bitmap to create
     *
     * @return The scaled bitmap, or null
     */
    public synchronized Bitmap getScaledBitmap(String value, int width, int height) {

        Bitmap bitmap = null;

        // fetch from settings
        if (settings != null && settings.isOpen()) {
            // Any failure here, including a missing entry or a null blob failing on blob.length,
            // leaves bitmap null so the drawable resource is tried next.
            try {
                byte[] blob = settings.getBlob(value);
                bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            } catch (Exception ex) {
                // skip, we'll try to load from resource
            }

        }


        // if it was not in settings, load from resources (in case it was set from there)
        if (bitmap == null) {

            // load default asset
            int resourceId = ResourceUtils.getResourceId("drawable", value);
            // An id of 0 is treated as no such drawable, and null is returned.
            if (resourceId != 0)
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

        }


        // check if we have the bitmap
        if (bitmap != null) {

            // create a scaled bitmap if necessary
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();

            // Only images larger than the requested box are resized; smaller ones come back at
            // their own size.
            if (bmWidth > width || bmHeight > height) {

                // keep the aspect ratio: scale by the width if it is too large, else by the height
                int newWidth = newWidth = width;
                int newHeight = newHeight = height;

                // Width wins when it is too large. Example: 800x600 into 400x400 gives 400x300;
                // integer division drops any fraction.
                if (bmWidth > width)
                    newHeight = bmHeight * newWidth / bmWidth;
                else
                    newWidth = bmWidth * newHeight / bmHeight;

                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            }
        }

        return bitmap;
    }

}
