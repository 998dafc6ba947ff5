// Stand-in for Facebook's ProfileTracker under its full name (sign-in host, not rebuilt): the
// tracker of the shrunk Y, told onCurrentProfileChanged(old, new).
package com.facebook;

public abstract class ProfileTracker extends Y {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    @Override
    protected void a(U oldProfile, U currentProfile) {
        onCurrentProfileChanged((Profile) oldProfile, (Profile) currentProfile);
    }
}
