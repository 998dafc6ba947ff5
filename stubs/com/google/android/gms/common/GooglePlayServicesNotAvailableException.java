// Stand-in for Play services' GooglePlayServicesNotAvailableException under its full name (not
// rebuilt); the same exception as the shrunk c.h.a.b.c.g_2.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends c.h.a.b.c.g_2 {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super(errorCode);
    }
}
