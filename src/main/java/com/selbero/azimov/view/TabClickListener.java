/*
 * Handles tab clicks: the clicked tab becomes the disabled, selected-styled tab, the others are
 * enabled with the normal style, and the owner's listener gets the tab and its Integer tag as the
 * position.
 */
package com.selbero.azimov.view;

import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.util.TextStyler;

/**
 * Callback for tab click events
 */
class TabClickListener implements View.OnClickListener {
    final TabBarView owner;

    TabClickListener(TabBarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Disable this tab
        v.setEnabled(false);
        // Style 1 marks the selected tab and style 0 the others, the same values that
        // TabBarView.updateTabStates uses.
        TextStyler.get(owner.getContext()).apply((TextView) v, 1);

        // Enable the others
        for (View e : owner.tabs) {
            if (!e.equals(v)) {
                e.setEnabled(true);
                TextStyler.get(owner.getContext()).apply((TextView) e, 0);
            }
        }

        if (owner.onTabSelectedListener != null) {
            // The tag must be an Integer; TabBarView.addTab sets it to the tab's position.
            owner.onTabSelectedListener.onTabSelected(v, (Integer) v.getTag());
        }
    }
}
