/*
 * Sends a click on a banner image to the AdController when the view's tag is a Syncable; any other
 * tag, or none, is ignored.
 */
package com.selbero.azimov.analytics;

import android.view.View;

import com.selbero.azimov.model.Syncable;

class ViewTagClickListener implements View.OnClickListener {
    final ImageViewFactory owner;

    ViewTagClickListener(ImageViewFactory imageViewFactory) {
        this.owner = imageViewFactory;
    }

    @Override
    public void onClick(View view) {
        Object object = view.getTag();

        if (object instanceof Syncable) {

            owner.owner.onBannerClicked((Syncable) object);

        }
    }

}
