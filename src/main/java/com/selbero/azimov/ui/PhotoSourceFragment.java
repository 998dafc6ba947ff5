/*
 * Lets the user pick a photo from the gallery or take one with the camera, then posts a
 * /photo_frame navigation carrying the photo and the overlay id. The overlay id comes from the nav
 * query or from saved state, and a value of zero opens OverlayChooserActivity. Taking a photo
 * first goes through the CAMERA permission (request code 8). It then targets a timestamped file
 * under the cache directory, and the path is kept in capturedImagePath across recreation.
 * onActivityResult maps request code 1 (gallery URI) and request code 2 (camera file URI) into the
 * bundle, and isFilePath tells them apart.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import c.app.core.query.QueryFiles;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.LogoutNavigator;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder;

import java.io.File;

public class PhotoSourceFragment extends BaseFragment2 {
    private int overlayId;

    private String capturedImagePath;

    private Button cameraButton;

    private PermissionRequester cameraPermission = new PermissionRequester(Manifest.permission.CAMERA);

    private void setupCameraButton() {
        cameraButton.setOnClickListener((View it) -> {
            // Check permissions; 8 is the camera permission request code
            if (cameraPermission.isGranted()) {
                takePhoto();
            } else {
                cameraPermission.requestWithResId(StringRes.error_message_camera_take_photo, this, 8);
            }
        });

    }

    /**
     * Action for taking the photo, invoked only after camera permission
     */
    private void takePhoto() {
        File cachePath = getContext().getCacheDir();
        // A null cache directory reports error_message_camera_storage. Every failure after that
        // point reports error_creating_picture instead.
        if (cachePath != null) {
            boolean created = false;
            File postcardDir = new File(cachePath, getString(StringRes.cache_postcard));
            // created stays false, and error_creating_picture is shown, when the directory can't
            // be ensured or no capture intent is returned. For app name App at 12345 ms, the file
            // is App_tmp_12345.
            if (QueryFiles.ensureDirectory(postcardDir)) {
                // Create a timestamped file
                File timestampedFile = new File(postcardDir, getString(StringRes.app_name) + "_tmp_" + String.valueOf(System.currentTimeMillis()));
                // The path is kept before the camera starts, because the result intent carries no
                // path. It is saved in onSaveInstanceState so it survives the fragment being recreated while
                // the camera is open.
                capturedImagePath = timestampedFile.getAbsolutePath();
                // Create image capture intent
                Intent photoIntent = AppUtil.createImageCaptureIntent(Controller.getContext(), timestampedFile);
                if (photoIntent != null) {
                    // Request code 2 marks a camera result for onActivityResult.
                    startActivityForResult(photoIntent, 2);
                    created = true;
                }
            }

            if (!created) {
                showError(StringRes.error_creating_picture);
            }
        } else {
            showError(StringRes.error_message_camera_storage);
        }
    }

    /**
     * Errors appear as a long snackbar anchored to cameraButton, with a dismiss action that has no
     * listener. The button must already be bound by onViewCreated.
     */
    private void showError(int errorMessage) {
        SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(cameraButton);
        snackbar.setTextRes(errorMessage);
        snackbar.setSnackDuration(ToastBuilder.ToastDuration.LONG);
        snackbar.setActionRes(StringRes.dismiss, null);

        snackbar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_choose_post_source, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Nav nav = getNavigationArgs();
        // Saved state takes precedence over the nav query, so the overlay id and any pending
        // camera path survive recreation. The nav value is used only on first creation.
        if (savedInstanceState != null) {
            overlayId = savedInstanceState.getInt("overlayid");
            capturedImagePath = savedInstanceState.getString("mCapturedImagePath");
        } else {
            overlayId = nav.getQueryInt("overlay");
        }

        // Zero, which Bundle.getInt also returns for a missing key, sends the user to
        // OverlayChooserActivity. This fragment is not closed here.
        if(overlayId == 0) {
            startActivity(new Intent(getActivity(), OverlayChooserActivity.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or the overlay and camera path are
        // lost on recreation.
        outState.putInt("overlayid", overlayId);
        outState.putString("mCapturedImagePath", capturedImagePath);
    }

    @Override
    public void onViewCreated(View view, Bundle savedinstancestate) {
        super.onViewCreated(view, savedinstancestate);

        //Let user choose photo from gallery
        Button library = (Button) view.findViewById(IdResources.choose_library);
        library.setOnClickListener((View it) -> {
            // Request code 1 marks a gallery pick for onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        });

        // Let user take photo
        cameraButton = (Button) view.findViewById(IdResources.choose_camera);
        // cameraButton is assigned first because both setupCameraButton and showError use it.
        setupCameraButton();

        //Let user go back to choose stamp
        Button cancel = (Button) view.findViewById(IdResources.cancel);
        cancel.setOnClickListener((View it) -> LogoutNavigator.close(getActivity()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request is handled. A grant retries takePhoto directly, and a denial
        // goes to onDenied with the same request code.
        if (requestCode == 8) {
            if (cameraPermission.isGranted(grantResults)) {
                takePhoto();
            } else {
                cameraPermission.onDenied(getActivity(), requestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results go to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            // Create a nav
            Bundle extra = new Bundle();
            extra.putInt("overlay", overlayId);
            Nav nav = new Nav("/photo_frame");

            // An unmatched request code still posts the nav, with only the overlay id in the
            // bundle.
            switch (requestCode) {
                // Picked from the gallery
                case 1:
                    // The gallery result carries a content URI in the intent data, so isFilePath
                    // is false.
                    extra.putString("photo", data.getData().toString());
                    extra.putBoolean("isFilePath", false);
                    break;
                // Taken with the camera
                case 2:
                    // The camera intent result carries no path, so the path saved before launch is
                    // turned into a file URI.
                    extra.putString("photo", Uri.fromFile(new File(capturedImagePath)).toString());
                    extra.putBoolean("isFilePath", true);
                    break;
            }

            // mergeBundle adds the photo, isFilePath and overlay extras to the nav before it is
            // posted.
            nav.mergeBundle(extra);
            ReplaceInfoUtil.post(nav);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean hasDefaultBackground() {
        return true;
    }
}
