package app.beacon;

import app.beacon.region.RegionEvent;

/**
 * Supplies region events and reports the scanner's state.
 */
public interface BeaconScanner {

    /**
     * An observable for beacon events
     *
     * @return An observable
     */
    io.reactivex.Flowable<RegionEvent> getEvents();

    void stop();

    boolean isEnabled();

    boolean isAvailable();

    boolean isRunning();
}
