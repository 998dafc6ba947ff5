// Stand-in for Google Maps' SupportMapFragment under its shrunk name (not rebuilt): a fragment
// whose view is a MapView over the one map (c_2) that the fragment holds; a(callback) hands that
// map to the callback on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i_2 extends androidx.fragment.app.Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final c_2 map = new c_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext(), map);
        view.a(savedInstanceState);
        return view;
    }

    /** getMapAsync */
    public void a(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    /** The map this fragment holds. */
    public c_2 getMap() {
        return map;
    }
}
