/*
 * Removes the owning BottomSheetView from its parent when the animation ends. Start and cancel do
 * nothing, so a cancelled slide leaves the sheet attached.
 */
package com.selbero.azimov.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Removes a bottom sheet from its parent once it has slid out.
 */
class SlideOutAnimatorListener implements ViewPropertyAnimatorListener {
    final BottomSheetView owner;

    SlideOutAnimatorListener(BottomSheetView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        // It removes the owner, not the animated view passed in, and does nothing without a
        // ViewGroup parent.
        if (owner.getParent() instanceof ViewGroup) {
            ((ViewGroup) owner.getParent()).removeView(owner);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
