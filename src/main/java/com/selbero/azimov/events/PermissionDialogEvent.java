package com.selbero.azimov.events;

/**
 * Posted on the bus with the button the user chose in a permission dialog.
 */
public class PermissionDialogEvent {
    public enum Choice {
        POSITIVE,
        NEGATIVE
    }

    public final Choice choice;

    public PermissionDialogEvent(Choice choice) {
        this.choice = choice;
    }
}
