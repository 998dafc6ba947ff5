// Stand-in for Facebook's ProfileTracker under its shrunk name (sign-in host, not rebuilt): while
// tracking (from construction, or a() until b()), it is told a(old, new) whenever the current
// profile changes.
package com.facebook;

public abstract class Y {
    protected Y() {
        a();
    }

    /** onCurrentProfileChanged */
    protected abstract void a(U oldProfile, U currentProfile);

    /** startTracking */
    public void a() {
        U.track(this);
    }

    /** stopTracking */
    public void b() {
        U.untrack(this);
    }

    public boolean isTracking() {
        return U.isTracked(this);
    }
}
