/*
 * Click handler for the new-lead tile that checks for a camera with autofocus before taking the
 * normal tile click path. Without one it shows a long toast and calls Lead.openLead(-1L) instead.
 */
package com.selbero.azimov.profile;

import android.content.pm.PackageManager;
import android.view.View;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.ToastBuilder;

class NewLeadClickListener implements View.OnClickListener{
    final NewLeadTile tile;
    final androidx.fragment.app.FragmentActivity activity;

    NewLeadClickListener(NewLeadTile tile, androidx.fragment.app.FragmentActivity activity) {
        this.tile = tile;
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        PackageManager packageManager = Controller.getContext().getPackageManager();
        // To go on, all three must hold: a package manager exists, and it reports both the camera
        // feature and the autofocus feature.
        if (packageManager == null
                || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            FeedbackFactory.createToast().setMessageRes(StringRes.lead_gen_no_camera)
                    .setDuration(ToastBuilder.ToastDuration.LONG)
                    .show();
            Lead.openLead(-1L);
            return;
        }

        // Delegates to the base Tile listener, which applies the login checks and then navigates.
        tile.getDefaultClickListener(activity).onClick(view);
    }
}
