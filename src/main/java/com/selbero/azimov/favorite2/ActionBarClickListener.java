package com.selbero.azimov.favorite2;

import android.view.View;

import com.selbero.azimov.events.RefreshEvent;
import com.selbero.azimov.bus.EventBus;

class ActionBarClickListener implements View.OnClickListener {

    final ActionBarIconSetup owner;

    ActionBarClickListener(final ActionBarIconSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // Hides the tapped icon, shows the spinner, then
        // asks for a refresh.
        view.setVisibility(View.GONE);
        this.owner.owner.progressBar.setVisibility(View.VISIBLE);
        EventBus.post(new RefreshEvent());
    }

}
