/*
 * Dialog for changing the profile photo. onCreateDialog sets the title and onCreateView inflates
 * the layout. onViewCreated wires the remove, camera and gallery buttons and adds one button per
 * configured import source, then sets the final visibility of the fixed buttons from the profile
 * and upload config. deliverResult passes a result to the target fragment and closes the dialog.
 */
package com.selbero.azimov.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.strings.SemanticStrings;

import com.selbero.azimov.AttrIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.UserProfile;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AzimovButton;

import app.strings.AppConfig2;

/**
 * Show the image upload dialog
 */
public class ProfileImageUploadDialog extends DialogFragment {

    /**
     * Assigned in onViewCreated before showCameraButton runs, which needs it to be non-null.
     */
    private Button cameraButton;

    /**
     * Sets the camera button visible and attaches its listener; the later visibility step in
     * onViewCreated can still hide it.
     */
    private void showCameraButton() {
        cameraButton.setVisibility(View.VISIBLE);
        cameraButton.setOnClickListener(new EventClickListener(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Set the title
        dialog.setTitle(SemanticStrings.detailAttendeeAlertUploadImageAlertTitle());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_profile_imageupload, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get the change photo sources
        String sources = AppConfig2.changePhotoSources();
        boolean canUpload = AppConfig2.attendeeAllowProfileUpload();

        // Get the profile
        UserProfile profile = AttendeeSync.getInstance().getExternalProfile();
        // Removal is offered when the profile has either a photo url or a photo id.
        boolean canRemove = !TextUtils.isEmpty(profile.getPhotoUrl()) || !TextUtils.isEmpty(profile.getPhotoId());
        LinearLayout layout = (LinearLayout) view.findViewById(IdResources.buttons);

        // Add the delete button
        Button button = (Button) view.findViewById(IdResources.remove);
        button.setTextColor(ResourceUtils2.getColor(getContext(), ColorRes.my_profile_imageupload_textColor));
        button.setOnClickListener(new ActionClickListener2(this));

        // Add the camera button
        cameraButton = (Button) view.findViewById(IdResources.camera);
        cameraButton.setTextColor(ResourceUtils2.getColor(getContext(), ColorRes.my_profile_imageupload_textColor));
        showCameraButton();

        // Add the gallery
        Button galleryButton = (Button) view.findViewById(IdResources.gallery);
        galleryButton.setTextColor(ResourceUtils2.getColor(getContext(), ColorRes.my_profile_imageupload_textColor));
        galleryButton.setOnClickListener(new ReloadClickListener2(this));

        // Create a button for each of the sources
        if (!TextUtils.isEmpty(sources)) {
            // Each comma-separated entry is trimmed and gets a button only if a
            // "change_photo_import_" string resource for it is non-empty. Each new button goes in
            // at index 2, pushing earlier ones down, so "x,y" shows y above x.
            for (String source : sources.split(",")) {
                // Clean
                source = source.trim();

                // Create the button
                Button rowButton = new AzimovButton(getActivity(), null, AttrIds.buttonBarButtonStyle);
                rowButton.setTextColor(ResourceUtils2.getColor(getContext(), ColorRes.my_profile_imageupload_textColor));

                // Get the label
                String label = ResourceUtils.getStringResource("change_photo_import_" + source);
                if (AppUtil.isNotEmpty(label)) {
                    rowButton.setText(label);
                    rowButton.setOnClickListener(new ShareClickListener3(this, source));
                    rowButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    layout.addView(rowButton, 2, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        // Runs after every button is wired, so these lines decide what is finally visible: camera
        // and gallery follow canUpload and override showCameraButton.
        button.setVisibility(canRemove ? View.VISIBLE : View.GONE);
        cameraButton.setVisibility(canUpload ? View.VISIBLE : View.GONE);
        galleryButton.setVisibility(canUpload ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards the result with the target request code when a target fragment is set, and
     * dismisses the dialog in every case, even with no target.
     */
    void deliverResult(int resultCode, Intent data) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, data);
        }
        dismiss();
    }

}
