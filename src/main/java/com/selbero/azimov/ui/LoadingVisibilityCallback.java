/*
 * Shows the map fragment's imageView when the result is true and hides it with GONE when the
 * result is false or null. Does nothing when imageView is null.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.listeners.ResultListener;

class LoadingVisibilityCallback implements ResultListener {

    final AbstractMapFragment screen;

    LoadingVisibilityCallback(AbstractMapFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(Boolean data) {
        if (screen.imageView != null) {
            // The null check comes before the Boolean is unboxed, so a null result hides the view
            // instead of throwing.
            if (data != null && data) {
                screen.imageView.setVisibility(View.VISIBLE);
            } else {
                screen.imageView.setVisibility(View.GONE);
            }
        }
    }
}
