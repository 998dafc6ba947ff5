// Stand-in for Play services' FusedLocationProviderApi (not rebuilt): the last known location is
// the newest one that the platform's LocationManager holds for any of its providers (null when it
// holds none or the location permission is missing). The client must be connected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.f_2;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** getLastLocation */
    public Location a(f_2 client) {
        if (!client.d()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: it has no location to give
            }
        }
        return newest;
    }

    public Location getLastLocation(GoogleApiClient client) {
        return a(client);
    }
}
