// Stand-in for Play services' GoogleApiClient under its shrunk name (not rebuilt): holds the
// context, APIs and listeners it is built with. a() connects: the stand-in services are always
// there, so it becomes connected and tells its connection callbacks (b_2.f(Bundle)) on the main
// thread; b() disconnects; d() tells whether it is connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    /** ConnectionCallbacks: f(Bundle) connected, f(int) suspended. */
    public interface b_2 {
        void f(Bundle connectionHint);

        void f(int cause);
    }

    /** OnConnectionFailedListener */
    public interface c_2 {
        void a(c.h.a.b.c.b_2 result);
    }

    /** Builder */
    public static class a_2 {
        final Context context;
        final List<com.google.android.gms.common.api.a_2> apis = new ArrayList<>();
        final List<b_2> callbacks = new ArrayList<>();
        final List<c_2> failedListeners = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        /** addConnectionCallbacks */
        public a_2 a(b_2 callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        /** addOnConnectionFailedListener */
        public a_2 a(c_2 listener) {
            this.failedListeners.add(listener);
            return this;
        }

        /** addApi */
        public a_2 a(com.google.android.gms.common.api.a_2 api) {
            this.apis.add(api);
            return this;
        }

        /** build */
        public f_2 a() {
            return new f_2(this);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<com.google.android.gms.common.api.a_2> apis;
    private final List<b_2> callbacks;
    private final List<c_2> failedListeners;
    private boolean connected;

    protected f_2(a_2 builder) {
        this.context = builder.context;
        this.apis = new ArrayList<>(builder.apis);
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.failedListeners = new ArrayList<>(builder.failedListeners);
    }

    /** connect */
    public void a() {
        synchronized (this) {
            if (connected) {
                return;
            }
            connected = true;
        }
        mainHandler.post(() -> {
            for (b_2 callback : callbacks) {
                if (d()) {
                    callback.f((Bundle) null);
                }
            }
        });
    }

    /** disconnect */
    public synchronized void b() {
        connected = false;
    }

    /** isConnected */
    public synchronized boolean d() {
        return connected;
    }

    public Context getContext() {
        return context;
    }

    public List<com.google.android.gms.common.api.a_2> getApis() {
        return new ArrayList<>(apis);
    }

    public List<c_2> getConnectionFailedListeners() {
        return new ArrayList<>(failedListeners);
    }
}
