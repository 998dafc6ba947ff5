package com.selbero.azimov.ui;

import android.view.View;

/**
 * On click, calls deliverResult on the owning ProfileImageUploadDialog with the constant 24525 and
 * null.
 */
class ReloadClickListener2 implements View.OnClickListener {
    final ProfileImageUploadDialog owner;

    ReloadClickListener2(ProfileImageUploadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.deliverResult(24525, null);
    }
}
