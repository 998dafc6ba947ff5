/*
 * Handles a row click by putting the owner's list into single-choice mode and checking the clicked
 * row's position.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.AbsListView;

class ChoiceModeCallback implements ActionLinksFragment.ViewClickCallback {
    final ActionLinksFragment owner;

    ChoiceModeCallback(ActionLinksFragment actionLinksFragment) {
        owner = actionLinksFragment;
    }

    @Override
    public void onViewClicked(View itemView) {
        // A ListView ignores setItemChecked while its choice mode is none, so the mode is set
        // first.
        owner.getListView()
                .setChoiceMode(
                        AbsListView.CHOICE_MODE_SINGLE);
        owner.getListView()
                .setItemChecked(owner.getListView().getPositionForView(itemView), true);
    }
}
