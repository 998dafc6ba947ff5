/*
 * Copies the shared photo into a folder named after the app in the public Pictures directory. A
 * background task does the copy, announces the new file to the media scanner and opens it in a
 * viewer. permissionGranted records that the copy ran; while it is true, further clicks only show
 * a snackbar. Without storage permission, the click requests it with request code 2.
 */
package com.selbero.azimov.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import c.app.core.query.QueryFiles;
import app.strings.SemanticStrings;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class SaveToLibraryClickListener implements View.OnClickListener {
    SaveToLibraryClickListener(SharePhotoFragment fragment) {
        this.fragment = fragment;
    }

    final SharePhotoFragment fragment;

    @Override
    public void onClick(View v) {
        // Set true only after a successful copy, so a failed save can be retried.
        if (fragment.permissionGranted) {

            SnackbarBuilder builder = FeedbackFactory.createSnackbar(v);
            builder.text("Photo already saved in library");
            builder.show();


            return;
        }

        // Created on the UI thread; the task's finally block dismisses it on every outcome.
        final ProgressDialog indicator = new ProgressDialog(fragment.getActivity());
        // File copying runs on TaskExecutor's default executor, off the UI thread.
        TaskExecutor.getDefault().execute(() -> {
            try {
                // Checked again in the task; when permission is missing, the task only reaches its
                // finally block.
                if (fragment.permissionHelper.isGranted()) {
                    File dir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            fragment.getString(StringRes.app_name));
                    // Copying goes ahead only if QueryFiles.ensureDirectory returns true.
                    if (QueryFiles.ensureDirectory(dir)) {
                        File sourceFile = new File(fragment.photoPath);
                        // The copy keeps the source file's name, so saving again writes to the
                        // same destination path.
                        File destFile = new File(dir, sourceFile.getName());

                        // try-with-resources closes both streams even when the transfer throws.
                        try (FileInputStream in = new FileInputStream(sourceFile);
                             FileOutputStream out = new FileOutputStream(destFile)) {
                            FileChannel inChannel = in.getChannel();
                            FileChannel outChannel = out.getChannel();
                            // Copies through FileChannel.transferTo from position 0, passing the
                            // source file's size.
                            inChannel.transferTo(0, inChannel.size(), outChannel);
                        }

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = AppUtil.getFileUri(Controller.getContext(), destFile);
                        intent.setData(uri);
                        // The scan request goes through LocalBroadcastManager, which delivers only
                        // inside this app.
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.getContext2())
                                .sendBroadcast(intent);

                        // Set before the scan and the viewer launch, so later clicks get the
                        // snackbar.
                        fragment.permissionGranted = true;

                        // MediaScannerConnection indexes the copied file for gallery apps.
                        MediaScannerConnection.scanFile(fragment.getContext2(), new String[]{destFile.getAbsolutePath()}, null, null);

                        Intent view = new Intent();
                        view.setAction(Intent.ACTION_VIEW);
                        view.setDataAndType(uri, "image/*");
                        // The viewer gets read permission on the file URI.
                        view.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        fragment.startActivity(view);
                    }
                }
            } catch (Exception e) {
                // Any failure, whether I/O, directory or activity launch, is logged by message
                // only.
                Logger.log("SharePostCard_Fragment", "saveToLibrary: " + e.getMessage());
            } finally {
                indicator.dismiss();
            }


        });


        // The task was already submitted; the progress dialog is shown only when permission is
        // held.
        if (fragment.permissionHelper.isGranted()) {
            indicator.setMessage("Saving ...");
            indicator.show();
        } else {
            // Request code 2 marks the save action; ShareImageClickListener uses 1.
            fragment.permissionHelper.request(SemanticStrings.dialogWriteExternalStorageRequest(), fragment, 2);
        }
    }
}
