/*
 * Decodes a bitmap from a file path on a background thread, then on the main thread stores it in
 * PsnPostFragment.picture and calls showPicture.
 */
package com.selbero.azimov.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.selbero.azimov.util.ImageLoader;

import java.io.File;

class BitmapLoadTask2 extends AsyncTask<String, Void, Bitmap> {
    final PsnPostFragment fragment;

    BitmapLoadTask2(PsnPostFragment psnPostFragment) {
        this.fragment = psnPostFragment;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        // Only the first path is used.
        return ImageLoader.loadBitmap(new File(paths[0]));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        this.fragment.picture = bitmap;
        this.fragment.showPicture();
    }
}
