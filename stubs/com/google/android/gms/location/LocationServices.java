// Stand-in for Play services' LocationServices under its full name (not rebuilt): the same API and
// fused location provider as the shrunk k_2.
package com.google.android.gms.location;

import com.google.android.gms.common.api.a_2;

public final class LocationServices {
    public static final a_2 API = k_2.c;
    public static final FusedLocationProviderApi FusedLocationApi = k_2.d;

    private LocationServices() {
    }
}
