/*
 * Handles a three-item chooser for PsnPostFragment: item 0 opens the camera, item 1 opens the
 * gallery, and item 2 dismisses the dialog. When the needed permission is missing, it requests the
 * permission with an explanation string and a request code, 8 for the camera and 7 for storage,
 * which tell the two requests apart.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

import com.selbero.azimov.StringRes;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final PsnPostFragment fragment;

    PermissionDialogListener(PsnPostFragment psnPostFragment) {
        this.fragment = psnPostFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                if (this.fragment.cameraPermission.isGranted()) {
                    this.fragment.openCamera();
                    return;
                } else {
                    this.fragment.cameraPermission.requestWithResId(StringRes.error_message_camera_take_photo, this.fragment, 8);
                    return;
                }
            case 1:
                if (this.fragment.storagePermission.isGranted()) {
                    this.fragment.openGallery();
                    return;
                } else {
                    this.fragment.storagePermission.requestWithResId(StringRes.error_message_camera_storage, this.fragment, 7);
                    return;
                }
            case 2:
                dialogInterface.dismiss();
                return;
            // Any other index is ignored.
            default:
                return;
        }
    }
}
