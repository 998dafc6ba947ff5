/*
 * Sets the map header title to the launch region, a dash, the install text and the percent. For
 * example, region "North" with 42 gives "North – <install text> (42%)". With no launch region, the
 * title is left unchanged.
 */
package com.selbero.azimov.ui;

import app.strings.SemanticStrings;

class PercentTextUpdater implements Runnable {

    final ProgressUpdateListener owner;
    final int percent;

    PercentTextUpdater(ProgressUpdateListener owner, int percent) {

        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {

        String region = owner.owner.getLaunchRegion();
        if (region != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(region);
            builder.append(" – ");
            builder.append(SemanticStrings.mapInstallText());
            builder.append(" (");
            builder.append(percent);
            builder.append("%)");

            owner.owner.headerTitle.setText(builder.toString());
        }
    }
}
