/*
 * Runnable that writes the launch region, an en dash, the map-download text and the percentage
 * into the owner's header title; p = 42 gives a title ending "(42%)".
 */
package com.selbero.azimov.ui;

import app.strings.SemanticStrings;

class ProgressUpdater implements Runnable {
    final ProgressUpdateListener f;
    final int p;

    ProgressUpdater(ProgressUpdateListener f, int p) {
        this.f = f;
        this.p = p;
    }

    @Override
    public void run() {
        this.f.owner.headerTitle.setText(this.f.owner.getLaunchRegion() + " \u2013 " + SemanticStrings.mapDownloadText() + " (" + this.p + "%)");
    }
}
