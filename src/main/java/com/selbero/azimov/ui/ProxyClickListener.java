/*
 * Click handler that asks the owning ShareMyScheduleFragment to check share eligibility; the
 * clicked view is not used.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {

    final ShareMyScheduleFragment owner;


    ProxyClickListener(ShareMyScheduleFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.checkShareEligibility();
    }
}
