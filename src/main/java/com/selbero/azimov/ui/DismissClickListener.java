/*
 * Closes the hosting CursorListFragment's dialog when any view it is attached to is clicked.
 */
package com.selbero.azimov.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final private CursorListFragment fragment;

    DismissClickListener(CursorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getDialog().dismiss();
    }
}
