package com.selbero.azimov.events;

import com.selbero.azimov.analytics.AlertActions;

/**
 * Posted on the bus when a button of an alert dialog is tapped: which button, and the action the
 * alert was shown for.
 */
public class AlertEvent {

    public enum AlertButton {
        POSITIVE,
        NEGATIVE
    }

    public final AlertButton button;
    public final AlertActions.AlertType type;

    public AlertEvent(AlertButton button, AlertActions.AlertType type) {
        this.button = button;
        this.type = type;
    }
}
