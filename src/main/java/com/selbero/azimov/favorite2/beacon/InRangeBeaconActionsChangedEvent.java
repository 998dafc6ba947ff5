package com.selbero.azimov.favorite2.beacon;

/**
 * Posted on the event bus when the venues of the beacon actions in range have changed.
 */
public class InRangeBeaconActionsChangedEvent {
}
