package app.beacon.region;

import app.beacon.BeaconCount;
import app.beacon.RegionEventType;

/**
 * A region event made by hand on the beacon debug screen; it is handled like a scanned one.
 */
public class TestRegionEvent extends RegionEvent {

    public TestRegionEvent(String regionId, RegionEventType eventType, BeaconCount beaconCount,
                           long timestamp, long dwellTimeMillis, String tag) {
        super(regionId, eventType, beaconCount, timestamp, dwellTimeMillis, tag);
    }

    @Override
    public String toString() {
        return "Test" + super.toString();
    }
}
