// Stand-in for Gimbal's BeaconSighting (beacon host, not rebuilt): one sighting of a beacon as a
// caller hands it in, with its signal strength.
package com.gimbal.android;

public final class BeaconSighting {
    private final int rssi;

    public BeaconSighting(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }
}
