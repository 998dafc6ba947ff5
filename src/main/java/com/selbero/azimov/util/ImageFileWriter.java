package com.selbero.azimov.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selbero.azimov.Controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to image files: in the app's own pictures folder, or in the shared pictures
 * folder when asked for external storage.
 */
public final class ImageFileWriter {

    private static final String TAG = "ImageFileWriter";
    private static final ImageFileWriter INSTANCE = new ImageFileWriter();

    private ImageFileWriter() {
    }

    public static ImageFileWriter getInstance() {
        return INSTANCE;
    }

    /**
     * @param external true for the shared pictures folder, false for the app's own one
     * @param quality  0..100, as Bitmap.compress takes it
     * @return the file written, or null when the bitmap is missing or writing failed
     */
    public File saveImage(final boolean external, final Bitmap bitmap, final String fileName,
                          final Bitmap.CompressFormat format, final int quality) {
        if (bitmap == null || fileName == null) {
            return null;
        }
        File dir = external
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : Controller.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Controller.getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            Logger.debug(TAG, "Cannot write " + file + ": " + e);
            file.delete();
            return null;
        }
        return file;
    }
}
