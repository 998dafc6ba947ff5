/*
 * Opens the profile image upload dialog when the change-photo overlay that DetailHeaderSection
 * adds to its picture is clicked.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.ui.ProfileImageUploadDialog;

class ChangePhotoClickListener implements View.OnClickListener{
    final DetailHeaderSection owner;

    ChangePhotoClickListener(DetailHeaderSection header) {
        this.owner = header;
    }


    @Override
    public void onClick(View v) {
        // Nothing opens once the section has no activity; the dialog's target is the section's
        // fragment, with request code 63.
        if (owner.getActivity() != null) {
            ProfileImageUploadDialog dlg = new ProfileImageUploadDialog();
            dlg.setTargetFragment((Fragment) owner.activityRef2.get(), 63);
            dlg.show(owner.getActivity().getSupportFragmentManager(), "dialog");
        }
    }
}
