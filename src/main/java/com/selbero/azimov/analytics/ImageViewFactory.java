/*
 * Supplies the views a ViewSwitcher rotates through. Each is a ResizableImageView that fills the
 * width and is capped in height. Its clicks go through ViewTagClickListener to the AdController's
 * banner handler.
 */
package com.selbero.azimov.analytics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.ResizableImageView;

class ImageViewFactory implements ViewSwitcher.ViewFactory {
    private int maxHeight;
    final AdController owner;

    ImageViewFactory(AdController adController) {

        this.owner = adController;
        // 100dp is converted to pixels once here and reused by every view made.
        maxHeight = AppUtil.dpToPx(100);

    }

    @Override
    public View makeView() {
        ResizableImageView imageView = new ResizableImageView(owner.context, null);
        imageView.setMaxHeight(maxHeight);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(new ViewTagClickListener(this));

        return imageView;

    }

}
