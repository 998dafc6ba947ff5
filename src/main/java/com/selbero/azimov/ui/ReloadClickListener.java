/*
 * On click, refreshes the owner's event and passes ReloadTask as the callback, which registers the
 * owner for the event again.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final MultiEventDetailFragment owner;

    ReloadClickListener(final MultiEventDetailFragment multiEventDetailFragment) {
        this.owner = multiEventDetailFragment;
    }

    @Override
    public void onClick(final View v) {
        //refresh the event, then register again
        owner.event.refresh(owner.getActivity(), new ReloadTask(this));
    }

}
