package com.selbero.azimov.detail.header;

import android.view.View;

/**
 * Launch click listener
 */
class LaunchClickListener implements View.OnClickListener {

    final AppLaunchSection section;

    /**
     * Create a click listener with parent
     *
     * @param section
     */
    LaunchClickListener(AppLaunchSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Every click delegates to launchApp on the owning section.
        section.launchApp();
    }
}
