/*
 * Click handler bound to one adapter row; a click asks the adapter's host to show reminder options
 * for that row's position.
 */
package com.selbero.azimov.ui;

import android.view.View;

/**
 * general tab click listener
 */
class TabClickListener implements View.OnClickListener {
    final CheckmarkAdapter owner;
    /**
     * Fixed at construction, so each row needs its own listener instance.
     */
    final int position;

    TabClickListener(CheckmarkAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        owner.host.showReminderOptions(position);
    }
}
