package app.beacon;

import app.beacon.region.RegionEvent;

/**
 * Simple interface for listening to beacon events
 */
public interface Listener {

    /**
     * A region event on the data manager
     *
     * @param event The beacon event
     */
    void onEvent(RegionEvent event);
}
