// Stand-in for Gimbal's PlaceManager (beacon host, not rebuilt): there is no beacon radio, so a
// caller hands in the place events (visitStarted, visitEnded, beaconSighted); while monitoring,
// each goes to every listener that was added. Monitoring starts (d) only once Gimbal (b_2) has an
// API key, and stops with e.
package com.gimbal.android;

import java.util.ArrayList;
import java.util.List;

public final class PlaceManager {
    private static final PlaceManager INSTANCE = new PlaceManager();

    private final List<d_2> listeners = new ArrayList<>();
    private boolean monitoring;

    private PlaceManager() {
    }

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    /** addListener */
    public synchronized void a(d_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** removeListener */
    public synchronized void b(d_2 listener) {
        listeners.remove(listener);
    }

    /** isMonitoring */
    public synchronized boolean c() {
        return monitoring;
    }

    /** startMonitoring */
    public synchronized void d() {
        String key = b_2.getApiKey();
        monitoring = key != null && !key.isEmpty();
    }

    /** stopMonitoring */
    public synchronized void e() {
        monitoring = false;
    }

    public void visitStarted(Visit visit) {
        for (d_2 listener : listenersIfMonitoring()) {
            listener.b(visit);
        }
    }

    public void visitEnded(Visit visit) {
        for (d_2 listener : listenersIfMonitoring()) {
            listener.a(visit);
        }
    }

    public void beaconSighted(BeaconSighting sighting, List<Visit> visits) {
        for (d_2 listener : listenersIfMonitoring()) {
            listener.a(sighting, visits);
        }
    }

    private synchronized List<d_2> listenersIfMonitoring() {
        return monitoring ? new ArrayList<>(listeners) : new ArrayList<>();
    }
}
