// Stand-in for Gimbal's Visit (beacon host, not rebuilt): a stay at a place as a caller hands it in,
// with its arrival time and how long it has lasted; a visit that has ended left at their sum.
package com.gimbal.android;

public final class Visit {
    private final Place place;
    private final long arrivalTimeInMillis;
    private final long dwellTimeInMillis;

    public Visit(Place place, long arrivalTimeInMillis, long dwellTimeInMillis) {
        this.place = place;
        this.arrivalTimeInMillis = arrivalTimeInMillis;
        this.dwellTimeInMillis = dwellTimeInMillis;
    }

    public Place getPlace() {
        return place;
    }

    public long getArrivalTimeInMillis() {
        return arrivalTimeInMillis;
    }

    public long getDepartureTimeInMillis() {
        return arrivalTimeInMillis + dwellTimeInMillis;
    }

    public long getDwellTimeInMillis() {
        return dwellTimeInMillis;
    }

    @Override
    public String toString() {
        return "Visit{" + place + ", arrival=" + arrivalTimeInMillis + ", dwell=" + dwellTimeInMillis + "}";
    }
}
