/*
 * Each run calls LinkedInFragment to create its logout dialog, passing false.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.analytics.LinkedInFragment;

class ResetRunnable implements Runnable {
    final MyProfileFragment owner;

    ResetRunnable(MyProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LinkedInFragment.createLogoutDialog(false);
    }
}
