/*
 * Click handler that opens the post screen of the owning SocialNetworkFragment; the clicked view
 * is not used.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final SocialNetworkFragment owner;


    ClearClickListener(SocialNetworkFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.openPostScreen();
    }
}
