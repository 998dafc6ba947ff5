package com.selbero.azimov.ui;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.EventBusHolder;
import com.selbero.azimov.services.AttendeeApi;

class BusPostListener implements BooleanListener {
    final LoginResultCallback fragment;

    BusPostListener(LoginResultCallback loginResultCallback) {
        this.fragment = loginResultCallback;
    }

    @Override
    public void onResult(Boolean bool) {
        // Only an explicit true posts DbAttachedEvent. null and false do nothing.
        if (bool != null && bool.booleanValue()) {
            EventBusHolder.getBus().post(new AttendeeApi.DbAttachedEvent());
        }
    }
}
