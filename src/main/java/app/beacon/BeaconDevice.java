package app.beacon;

import java.util.Set;

/**
 * Minimal interface for a physical beacon
 */
public interface BeaconDevice {

    /**
     * The label for the beacon
     *
     * @return The label of the beacon
     */
    String getLabel();

    /**
     * The unique serial for the beacon
     *
     * @return The serial for the beacon
     */
    String getSerial();

    /**
     * Get the actions for this beacon.
     *
     * @return The actions (can be an empty set)
     */
    Set<BeaconAction> getActions();
}
