/*
 * Sets 8 dp margins on the settings logout button on its first global layout: left, top and right
 * get the margin and bottom gets 0. The button's layout params must be LinearLayout params.
 */
package com.selbero.azimov.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selbero.azimov.util.AppUtil;

class LayoutMarginListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SettingsFragment owner;

    LayoutMarginListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the margin is applied only once, not on every later layout pass.
        owner.logoutButton.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        final LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) owner.logoutButton
                        .getLayoutParams();
        final int margin = AppUtil.dpToPx(8);
        lp.setMargins(margin, margin, margin, 0);
        owner.logoutButton.setLayoutParams(lp);
    }
}
