/*
 * On click, passes 644 and null to the owning ProfileImageUploadDialog's deliverResult, whatever
 * view was clicked.
 */
package com.selbero.azimov.ui;

import android.view.View;

class EventClickListener implements View.OnClickListener {
    final ProfileImageUploadDialog owner;

    EventClickListener(ProfileImageUploadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.deliverResult(644, null);
    }
}
