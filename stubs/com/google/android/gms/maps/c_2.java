// Stand-in for Google Maps' GoogleMap under its shrunk name (not rebuilt): the map that MapView
// and the map fragment i_2 hand out. All its members, and the listener types c_2.a_2 .. c_2.e_2,
// are those of GoogleMap, so it can be passed wherever a GoogleMap is wanted.
package com.google.android.gms.maps;

public final class c_2 extends GoogleMap {
    public c_2() {
    }
}
