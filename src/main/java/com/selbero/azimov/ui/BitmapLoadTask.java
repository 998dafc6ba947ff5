/*
 * Decodes an image file off the main thread into a square bitmap and puts it in the share
 * fragment's postcard image view when decoding finishes.
 */
package com.selbero.azimov.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.selbero.azimov.util.ImageLoader;

import java.io.File;

class BitmapLoadTask extends AsyncTask<File, Void, Bitmap> {
    final ImageLayoutListener layoutListener;

    final int width;

    BitmapLoadTask(ImageLayoutListener imagelayoutlistener, int i) {
        layoutListener = imagelayoutlistener;
        width = i;
    }

    @Override
    protected Bitmap doInBackground(File file[]) {
        // Only the first file is read, and width is used for both sides, so a width of 640 asks
        // for a 640 by 640 bitmap.
        return ImageLoader.decodeBitmap(file[0], new ImageLoader.Size(width, width));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        layoutListener.fragment.postcardImage.setImageBitmap(bitmap);
    }
}
