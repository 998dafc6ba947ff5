/*
 * Forwards any click on its view to the host InterstitialFragment2's openEventDetail.
 */
package com.selbero.azimov.ui;

import android.view.View;

class OpenEventClickListener implements View.OnClickListener {
    OpenEventClickListener(InterstitialFragment2 host) {
        this.host = host;
    }

    final InterstitialFragment2 host;

    @Override
    public void onClick(View v) {
        host.openEventDetail();
    }
}
