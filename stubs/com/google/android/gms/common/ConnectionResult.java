// Stand-in for Play services' ConnectionResult under its full name (not rebuilt); the same result
// as the shrunk c.h.a.b.c.b_2.
package com.google.android.gms.common;

public final class ConnectionResult extends c.h.a.b.c.b_2 {
    public ConnectionResult(int errorCode) {
        super(errorCode);
    }
}
