// Stand-in for Google Maps' GoogleMap (not rebuilt; the map instance is always the shrunk c_2). It
// draws nothing: it holds the markers and tile overlays it is given, its camera position, map type,
// my-location switch, UI settings and listeners, and hands them back. Camera moves are applied at
// once and reported to the camera change listener on the main thread; showing a marker's info
// window asks the info window adapter for its view. The listener types are named as the callers
// name them: a_2 info window adapter, b_2 camera change, c_3 info window click, d_2 map click,
// e_2 marker drag.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /** InfoWindowAdapter: a gives the whole window, b only its contents. */
    public interface a_2 {
        View a(com.google.android.gms.maps.model.d_2 marker);

        View b(com.google.android.gms.maps.model.d_2 marker);
    }

    /** OnCameraChangeListener */
    public interface b_2 {
        void a(CameraPosition position);
    }

    /** OnInfoWindowClickListener */
    public interface c_3 {
        void a(com.google.android.gms.maps.model.d_2 marker);
    }

    /** OnMapClickListener */
    public interface d_2 {
        void a(LatLng point);
    }

    /** OnMarkerDragListener: drag start, drag, drag end. */
    public interface e_2 {
        void a(com.google.android.gms.maps.model.d_2 marker);

        void b(com.google.android.gms.maps.model.d_2 marker);

        void c(com.google.android.gms.maps.model.d_2 marker);
    }

    public interface OnCameraChangeListener extends b_2 {
        void onCameraChange(CameraPosition position);

        /** The shrunk callback hands on to the real-name one. */
        @Override
        default void a(CameraPosition position) {
            onCameraChange(position);
        }
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<com.google.android.gms.maps.model.d_2> markers = new ArrayList<>();
    private final List<com.google.android.gms.maps.model.h_2> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = 1;
    private boolean myLocationEnabled;
    private a_2 infoWindowAdapter;
    private b_2 cameraChangeListener;
    private c_3 infoWindowClickListener;
    private d_2 mapClickListener;
    private e_2 markerDragListener;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private View hostView;

    GoogleMap() {
    }

    // ---- markers and overlays ----

    /** addMarker */
    public synchronized com.google.android.gms.maps.model.d_2 a(com.google.android.gms.maps.model.e_2 options) {
        com.google.android.gms.maps.model.d_2 marker = new com.google.android.gms.maps.model.d_2(this, options);
        markers.add(marker);
        return marker;
    }

    public Marker addMarker(MarkerOptions options) {
        return a(options);
    }

    public synchronized TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** clear: removes every marker and tile overlay. */
    public void a() {
        List<com.google.android.gms.maps.model.d_2> oldMarkers;
        List<com.google.android.gms.maps.model.h_2> oldOverlays;
        synchronized (this) {
            oldMarkers = new ArrayList<>(markers);
            oldOverlays = new ArrayList<>(tileOverlays);
        }
        for (Marker marker : oldMarkers) {
            marker.e();
        }
        for (com.google.android.gms.maps.model.h_2 overlay : oldOverlays) {
            overlay.a();
        }
    }

    // ---- map state ----

    /** setMapType: 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public synchronized void a(int type) {
        this.mapType = type;
    }

    /** setMyLocationEnabled */
    public synchronized void a(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /** getUiSettings */
    public UiSettings f() {
        return uiSettings;
    }

    // ---- camera ----

    /** animateCamera: the move is applied at once. */
    public void a(com.google.android.gms.maps.a_2 update) {
        moveCamera(update);
    }

    /** moveCamera */
    public void b(com.google.android.gms.maps.a_2 update) {
        moveCamera(update);
    }

    private void moveCamera(com.google.android.gms.maps.a_2 update) {
        final CameraPosition position;
        final b_2 listener;
        synchronized (this) {
            CameraPosition next = update.applyTo(camera);
            float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.b));
            camera = new CameraPosition(next.a, zoom, next.c, next.d);
            position = camera;
            listener = cameraChangeListener;
        }
        if (listener != null) {
            mainHandler.post(() -> listener.a(position));
        }
    }

    /** getCameraPosition */
    public synchronized CameraPosition b() {
        return camera;
    }

    /** getMaxZoomLevel */
    public float c() {
        return MAX_ZOOM;
    }

    /** getMinZoomLevel */
    public float d() {
        return MIN_ZOOM;
    }

    /** getProjection */
    public synchronized Projection e() {
        float width = 0;
        float height = 0;
        if (hostView != null) {
            float density = hostView.getResources().getDisplayMetrics().density;
            width = hostView.getWidth() / density;
            height = hostView.getHeight() / density;
        }
        return new Projection(camera, width, height);
    }

    // ---- listeners ----

    /** setInfoWindowAdapter */
    public synchronized void a(a_2 adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** setOnCameraChangeListener */
    public synchronized void a(b_2 listener) {
        this.cameraChangeListener = listener;
    }

    /** setOnInfoWindowClickListener */
    public synchronized void a(c_3 listener) {
        this.infoWindowClickListener = listener;
    }

    /** setOnMapClickListener */
    public synchronized void a(d_2 listener) {
        this.mapClickListener = listener;
    }

    /** setOnMarkerDragListener */
    public synchronized void a(e_2 listener) {
        this.markerDragListener = listener;
    }

    // ---- what the map holds, handed back ----

    public synchronized List<com.google.android.gms.maps.model.d_2> getMarkers() {
        return new ArrayList<>(markers);
    }

    public synchronized List<com.google.android.gms.maps.model.h_2> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public synchronized int getMapType() {
        return mapType;
    }

    public synchronized boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public synchronized a_2 getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public synchronized b_2 getCameraChangeListener() {
        return cameraChangeListener;
    }

    public synchronized c_3 getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    public synchronized d_2 getMapClickListener() {
        return mapClickListener;
    }

    public synchronized e_2 getMarkerDragListener() {
        return markerDragListener;
    }

    /** The marker whose info window is shown, or null. */
    public synchronized Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** The view the info window adapter gave for the shown info window, or null. */
    public synchronized View getInfoWindowView() {
        return infoWindowView;
    }

    // ---- called by the markers, overlays and the map view ----

    public synchronized void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    public synchronized void removeTileOverlay(com.google.android.gms.maps.model.h_2 overlay) {
        tileOverlays.remove(overlay);
    }

    public void showInfoWindow(Marker marker) {
        a_2 adapter;
        synchronized (this) {
            if (!markers.contains(marker)) {
                return;
            }
            adapter = infoWindowAdapter;
        }
        View view = null;
        if (adapter != null) {
            com.google.android.gms.maps.model.d_2 shown = (com.google.android.gms.maps.model.d_2) marker;
            view = adapter.a(shown);
            if (view == null) {
                view = adapter.b(shown);
            }
        }
        synchronized (this) {
            infoWindowMarker = marker;
            infoWindowView = view;
        }
    }

    public synchronized void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    synchronized void setHostView(View view) {
        this.hostView = view;
    }
}
