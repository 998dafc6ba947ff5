package com.selbero.azimov.view;

import android.view.View;

/**
 * Forwards clicks on the tag to TagView.onTagClicked().
 */
class TagClickListener implements View.OnClickListener {

    final TagView owner;

    TagClickListener(TagView owner) {
        this.owner = owner;
    }

    /**
     * call the method when tag is clicked
     * @param view view
     */
    @Override
    public void onClick(final View view) {
        owner.onTagClicked();
    }
}
