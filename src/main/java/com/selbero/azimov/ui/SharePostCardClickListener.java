/*
 * Saves the merged image from the fragment's photoView as a JPEG at quality 85. It then either
 * posts a Nav for "/shared_post_card" that carries the file's absolute path, or shows an error
 * toast.
 */
package com.selbero.azimov.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ImageFileWriter;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import java.io.File;

class SharePostCardClickListener implements View.OnClickListener {

    final PhotoFragment screen;

    SharePostCardClickListener(PhotoFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {

        // The name joins the app name, an underscore, the current time in milliseconds and ".jpg",
        // for example "App_123456.jpg", so shares made at different milliseconds get different
        // names.
        String fileName = screen.getString(StringRes.app_name) + '_'
                + System.currentTimeMillis() + ".jpg";


        File file = ImageFileWriter.getInstance().saveImage(
                false,
                screen.photoView.getMerged(),
                fileName, Bitmap.CompressFormat.JPEG, 85);

        // The error toast appears when saveImage returns null or returns a file that does not
        // exist afterwards.
        if (file != null && file.exists()) {

            String pictureLocation = file.getAbsolutePath();

            Nav nav = new Nav("/shared_post_card");

            nav.setTargetUrl(pictureLocation);

            ReplaceInfoUtil.post(nav);
        } else {
            // show error
            FeedbackFactory
                    .createToast()
                    .setMessageRes(StringRes.error_saving_photo)
                    .show();
        }
    }
}
