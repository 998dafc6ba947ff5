/*
 * When tapped, clears the post image on the owning fragment and then posts an analytics settings
 * event that records the removal.
 */
package com.selbero.azimov.ui;

import android.view.View;

import app.core.analytics.events.SettingsEvent;

class RemovePsnImageListener implements View.OnClickListener {

    final PsnPostFragment owner;

    RemovePsnImageListener(PsnPostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clearImage();

        // post the removal event
        owner.postEvent(new SettingsEvent(owner.getNavigation(), "Removed PSN Post Image", null));
    }

}
