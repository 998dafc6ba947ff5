package com.selbero.azimov.analytics;

/**
 * The actions an alert dialog can be shown for; AlertDialogFragment carries one as the ordinal
 * of its args_id argument and hands it back in the AlertEvent of the tapped button.
 */
public class AlertActions {

    public enum AlertType {
        NO_ACTION,
        LEADS_LOGOUT
    }
}
