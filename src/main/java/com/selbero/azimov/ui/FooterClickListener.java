package com.selbero.azimov.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    FooterClickListener(PsnPostFragment host) {
        this.host = host;
    }

    final PsnPostFragment host;

    @Override
    public void onClick(View v) {
        // Any click opens the host's image picker.
        host.showImagePicker();
    }
}
