package com.selbero.azimov.view;

import android.view.View;

/**
 * The action button of a bottom sheet: runs the sheet's action listener, then slides the sheet
 * out.
 */
class ActionClickListener implements View.OnClickListener {
    final BottomSheetView owner;

    ActionClickListener(BottomSheetView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onClick(v);
        }
        owner.slideOut();
    }
}
