/*
 * Updates the map header for overall download progress. When both counts are zero it calls
 * toUpperIfNeeded(null). Otherwise it sets the title to the launch region, a dash, the download
 * text and "...".
 */
package com.selbero.azimov.ui;

import app.strings.SemanticStrings;

class StatusTextUpdater implements Runnable {

    final ProgressUpdateListener owner;
    final int remaining;
    final int done;

    StatusTextUpdater(ProgressUpdateListener owner, int done, int remaining) {

        this.owner = owner;
        this.done = done;
        this.remaining = remaining;
    }

    @Override
    public void run() {
        // Only a sum of zero takes this branch. For example, 0 and 0 call toUpperIfNeeded, while 0
        // and 2 show the downloading title.
        if (done + remaining == 0) {
            owner.owner.toUpperIfNeeded(null);
        }
        else {
            StringBuilder builder = new StringBuilder();
            builder.append(owner.owner.getLaunchRegion());
            builder.append(" – ");
            builder.append(SemanticStrings.mapDownloadText());
            builder.append("...");

            owner.owner.headerTitle.setText(builder.toString());
        }
    }
}
