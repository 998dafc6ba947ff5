package com.selbero.azimov.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selbero.azimov.util.AppUtil;

/**
 * Tagged bottom sheet - an existing sheet with the same tag in the root layout is replaced.
 */

public class TaggedBottomSheetView extends BottomSheetView {
    public TaggedBottomSheetView(Context context) {
        super(context);
    }

    /**
     * These overrides narrow the return type so chained calls keep the subclass type.
     */
    @Override
    public TaggedBottomSheetView setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public TaggedBottomSheetView setActionListener(OnClickListener listener) {
        super.setActionListener(listener);
        return this;
    }

    /**
     * The int tag is boxed as an Integer. findViewWithTag compares with equals, so the first view
     * in the root with an equal tag is removed, whatever its type.
     */
    public static TaggedBottomSheetView createWithTag(RelativeLayout rootLayout, String message, Context context, int tag) {

        // Create the view
        TaggedBottomSheetView bottomSheetView;
        bottomSheetView = new TaggedBottomSheetView(context);
        bottomSheetView.setMessage(message);
        // The tag is set even when rootLayout is null.
        bottomSheetView.setTag(tag);

        if (rootLayout != null) {

            // lookup existing
            View view = rootLayout.findViewWithTag(tag);

            // if it exists, remove it
            if (view != null) {
                // Removed at once, with no slide-out animation.
                rootLayout.removeView(view);
            }

            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // if tablet, apply an arbitrary cap of dps
            if (AppUtil.isTablet()) {
                // Same tablet cap as the base class: 496 dp converted to pixels.
                width = AppUtil.dpToPx(496);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Stick it to the bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Set the layout params
            bottomSheetView.setLayoutParams(layoutParams);

            // Add it to the root layout
            rootLayout.addView(bottomSheetView);
        }

        return bottomSheetView;
    }
}
