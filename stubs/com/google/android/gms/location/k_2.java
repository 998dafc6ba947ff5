// Stand-in for Play services' LocationServices under its shrunk name (not rebuilt): c is the
// location API an API client is built with, d the fused location provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.a_2;

public final class k_2 {
    /** API */
    public static final a_2 c = new a_2("LocationServices.API");
    /** FusedLocationApi */
    public static final FusedLocationProviderApi d = new FusedLocationProviderApi();

    private k_2() {
    }
}
