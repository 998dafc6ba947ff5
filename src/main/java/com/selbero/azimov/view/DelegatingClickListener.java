package com.selbero.azimov.view;

import android.view.View;

/**
 * Slides its BottomSheetView out on any click of the view it is attached to.
 */
class DelegatingClickListener implements View.OnClickListener {

    final BottomSheetView owner;

    DelegatingClickListener(BottomSheetView owner) {
        this.owner = owner;
    }

    /**
     * Slides the owner out when clicked.
     */
    @Override
    public void onClick(View v) {
        owner.slideOut();
    }
}
