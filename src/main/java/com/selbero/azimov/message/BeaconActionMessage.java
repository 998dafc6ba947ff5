package com.selbero.azimov.message;

import app.beacon.BeaconAction;

/**
 * Posted on the event bus when a beacon action is triggered.
 */
public class BeaconActionMessage {

    private final BeaconAction action;

    public BeaconActionMessage(BeaconAction action) {
        this.action = action;
    }

    public BeaconAction getAction() {
        return action;
    }
}
