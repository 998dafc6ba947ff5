// Stand-in for Google Maps' MapView (not rebuilt): a plain FrameLayout that holds one map (c_2)
// and hands it to getMapAsync (shrunk: a(callback)) callbacks on the main thread. It keeps its
// lifecycle state; the shrunk lifecycle calls are a(Bundle) create, c() start, b() resume,
// a() destroy and b(Bundle) save, which stores the camera position in the bundle that a(Bundle)
// restores it from.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final c_2 map;
    private String state = "initialized";

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.map = new c_2();
        map.setHostView(this);
    }

    MapView(Context context, c_2 map) {
        super(context);
        this.map = map;
        map.setHostView(this);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    /** getMapAsync, under its shrunk name */
    public void a(OnMapReadyCallback callback) {
        getMapAsync(callback);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        state = "created";
        if (savedInstanceState != null) {
            double[] saved = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (saved != null && saved.length == 5) {
                map.b(b_2.a(new CameraPosition(new LatLng(saved[0], saved[1]),
                        (float) saved[2], (float) saved[3], (float) saved[4])));
            }
        }
    }

    /** onStart */
    public void c() {
        state = "started";
    }

    /** onResume */
    public void b() {
        state = "resumed";
    }

    /** onDestroy */
    public void a() {
        state = "destroyed";
    }

    /** onSaveInstanceState */
    public void b(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition camera = map.b();
        outState.putDoubleArray(KEY_CAMERA, new double[]{
                camera.a.latitude, camera.a.longitude, camera.b, camera.c, camera.d});
    }

    /** The map this view holds. */
    public c_2 getMap() {
        return map;
    }

    /** initialized, created, started, resumed or destroyed */
    public String getLifecycleState() {
        return state;
    }
}
