/*
 * Tracks a "Create new" QR Scanner event, pops the back stack of the owning LeadGenFragment's
 * activity, then calls Lead.openLead with -1. The pop always happens before the lead is opened.
 */
package com.selbero.azimov.ui;

import android.view.View;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.model.userdata.Lead;

class QrScannerClickListener implements View.OnClickListener {

    final LeadGenFragment owner;


    QrScannerClickListener(LeadGenFragment owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.trackEvent(new SettingsEvent("QR Scanner", "Create new", null));

        this.owner.getActivity()
                .getSupportFragmentManager()
                .popBackStack();
        Lead.openLead(-1L);
    }
}
