package com.selbero.azimov.analytics;

import android.view.View;
import android.view.ViewParent;

/**
 * When a banner of the switcher changes the switcher's height, the views around it are laid out
 * again so that they make room for the new height.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final AdController owner;

    LayoutChangeListener(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        }
    }
}
