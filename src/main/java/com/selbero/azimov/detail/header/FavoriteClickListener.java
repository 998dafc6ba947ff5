/*
 * Makes a tap anywhere on the favorite row act like a tap on its favorite child view by forwarding
 * it with performClick.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.IdResources;

/**
 * Click Listener for the favorite section
 */
class FavoriteClickListener implements View.OnClickListener {
    final DetailsSection section;

    FavoriteClickListener(DetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        v.findViewById(IdResources.favorite).performClick();
    }
}
