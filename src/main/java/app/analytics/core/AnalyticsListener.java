/*
 * Callbacks each analytics backend implements; AnalyticsManager forwards its own calls of the same
 * names to the registered listeners.
 */
package app.analytics.core;

import app.roles.store.SyncSnapshot;

/**
 * Analytics core Listener.
 */

public interface AnalyticsListener {
    void start();

    void track(Event event);

    void trackEvent(Trackable trackable);

    void screen(Screen screen);

    void identify(SyncSnapshot userSnapshot);

    void stop();

    void group(SyncSnapshot groupSnapshot);

    void reset();

    /** Sends what is queued now. */
    void flush();
}
