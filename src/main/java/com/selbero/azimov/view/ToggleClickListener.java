package com.selbero.azimov.view;

import android.view.View;

/**
 * Forwards clicks on the "Show all" row to ExpandableLinearLayout.toggle().
 */
class ToggleClickListener implements View.OnClickListener {

    final ExpandableLinearLayout owner;

    ToggleClickListener(ExpandableLinearLayout owner) {
        this.owner = owner;
    }

    /**
     * Listen to the "Show all"
     *
     * @param v the view that is clicked
     */
    @Override
    public void onClick(View v) {
        owner.toggle();
    }
}
