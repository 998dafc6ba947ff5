// Stand-in for Play services' GooglePlayServicesRepairableException under its full name (not
// rebuilt); the same exception as the shrunk c.h.a.b.c.h_2.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends c.h.a.b.c.h_2 {
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(connectionStatusCode, message);
    }
}
