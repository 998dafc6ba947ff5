package app.beacon.region;

import app.beacon.BeaconAction;
import app.beacon.BeaconCount;
import app.beacon.RegionEventType;

/**
 * One arrival, dwell or departure at a beacon region, as a scanner reports it to the
 * {@link app.beacon.Listener}.
 */
public class RegionEvent {

    private final String regionId;
    private final RegionEventType eventType;
    private final BeaconCount beaconCount;
    private final long timestamp;
    private final long dwellTimeMillis;
    private final String tag;

    /**
     * @param regionId        the region (beacon or place) name
     * @param eventType       arrival, dwell or departure
     * @param beaconCount     the signal that was seen, or null
     * @param timestamp       when the event happened, in milliseconds
     * @param dwellTimeMillis how long the device has stayed in the region
     * @param tag             the region's geofence tag, or null
     */
    public RegionEvent(String regionId, RegionEventType eventType, BeaconCount beaconCount,
                       long timestamp, long dwellTimeMillis, String tag) {
        this.regionId = regionId;
        this.eventType = eventType;
        this.beaconCount = beaconCount;
        this.timestamp = timestamp;
        this.dwellTimeMillis = dwellTimeMillis;
        this.tag = tag;
    }

    public String getRegionId() {
        return regionId;
    }

    /**
     * The id that location events report: the region id.
     */
    public String getId() {
        return regionId;
    }

    public RegionEventType getEventType() {
        return eventType;
    }

    public BeaconCount getBeaconCount() {
        return beaconCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDwellTimeMillis() {
        return dwellTimeMillis;
    }

    public String getTag() {
        return tag;
    }

    /**
     * An action fires on an event of its trigger type inside its time window; a dwell action
     * also needs its minimum dwell time, and a seen signal must meet the action's minimum RSSI.
     */
    public boolean isTriggeredBy(BeaconAction action) {
        if (action == null || action.getTriggerType() != eventType || !action.isWithinTimeWindow()) {
            return false;
        }
        if (eventType == RegionEventType.DWELL && dwellTimeMillis < action.getMinDwellTimeMillis()) {
            return false;
        }
        return beaconCount == null || action.matchesRssi(beaconCount.getCount());
    }

    @Override
    public String toString() {
        return "RegionEvent{" + eventType + " " + regionId
                + ", timestamp=" + timestamp
                + ", dwell=" + dwellTimeMillis
                + (beaconCount == null ? "" : ", signal=" + beaconCount.getCount())
                + (tag == null ? "" : ", tag=" + tag) + "}";
    }
}
