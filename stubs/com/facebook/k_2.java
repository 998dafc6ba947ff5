// Stand-in for Facebook's AccessTokenTracker under its shrunk name (sign-in host, not rebuilt):
// while tracking (from construction, or a() until b()), it is told a(old, new) whenever the current
// access token changes.
package com.facebook;

public abstract class k_2 {
    protected k_2() {
        a();
    }

    /** onCurrentAccessTokenChanged */
    protected abstract void a(b_2 oldAccessToken, b_2 currentAccessToken);

    /** startTracking */
    public void a() {
        b_2.track(this);
    }

    /** stopTracking */
    public void b() {
        b_2.untrack(this);
    }

    public boolean isTracking() {
        return b_2.isTracked(this);
    }
}
