/*
 * Click handler that pops the most recent entry from the support fragment back stack of the owning
 * LeadGenFragment's activity.
 */
package com.selbero.azimov.ui;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {

    final LeadGenFragment owner;


    NavigateClickListener(LeadGenFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.getActivity()
                .getSupportFragmentManager()
                .popBackStack();
    }
}
