/*
 * Shows the header picture enlarged in a full-screen dialog when the thumbnail is clicked.
 * DetailHeaderSection.bindPictureClick creates it with the zoom URL, passed as title, and the
 * header's placeholder. Each click builds a new dialog whose single image view loads that URL and
 * dismisses the dialog when tapped.
 */
package com.selbero.azimov.detail.header;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.view.AzimovImageView;

class ImageZoomClickListener implements View.OnClickListener {
    final DetailHeaderSection owner;
    final String title;
    final Drawable placeholder;

    ImageZoomClickListener(DetailHeaderSection owner, String title, Drawable placeholder) {
        this.owner = owner;
        this.title = title;
        this.placeholder = placeholder;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.getActivity();
        // A section without an activity opens nothing; the placeholder shows until the image
        // request delivers.
        if (activity != null) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView imgView = new AzimovImageView(owner.getContext());
            ImageLoader.ImageRequest request = ImageLoader.ImageRequest.forView(imgView, title);
            request.placeholder(placeholder);
            request.start();
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imgView.setOnClickListener(new DismissDialogClickListener(this, dialog));
            dialog.setContentView(imgView);
            dialog.show();
        }
    }
}
