package com.pritelor.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selbero.azimov.Controller;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks which audio service class is running, using broadcasts from that service, and stops it on
 * request. serviceClass is guarded by this object's lock. Listeners live in a copy-on-write set,
 * so they can add or remove themselves during a callback.
 */
public class AudioServiceManager implements ServiceManager {

    private static final String TAG = "f";

    /**
     * Context used
     */
    private final Context context;

    /**
     * The running service class, or null
     */
    private Class<? extends Service> serviceClass = null;

    /**
     * Listeners for service events
     */
    private final CopyOnWriteArraySet<ServiceListener> listeners;

    /**
     * Create a Audio Service manager
     *
     * @param context to use
     */
    public AudioServiceManager(final Context context) {
        super();
        // store context
        this.context = context;
        // create new listeners
        listeners = new CopyOnWriteArraySet<>();
        // register as a broadcast listener of events from this application only
        IntentFilter filter = new IntentFilter("AudioServiceManager.action.ON_SERVICE_STARTED");
        filter.addAction("AudioServiceManager.action.STOP_SERVICE");
        // register our receiver
        ServiceEventReceiver receiver = new ServiceEventReceiver(this);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
    }

    /**
     * Notifies all listeners that the service was started
     *
     * @param clazz the class
     */
    public void notifyServiceStarted(Class<? extends Service> clazz) {
        if (clazz != null) {
            for (ServiceListener listener : listeners) {
                listener.onServiceStarted(clazz);
            }
        }
    }

    /**
     * @return the log tag
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Sets the service class, which is synchronized
     *
     * @param clazz the service class to set
     */
    final synchronized void setServiceClass(Class<? extends Service> clazz) {
        this.serviceClass = clazz;
    }

    /**
     * Notifies all listeners the service was stopped
     *
     * @param clazz the service class which stopped
     */
    private void notifyServiceStopped(Class<? extends Service> clazz) {
        if (clazz != null) {
            for (ServiceListener listener : listeners) {
                listener.onServiceStopped(clazz);
            }
        }
    }

    @Override
    public synchronized Class<? extends Service> getServiceClass() {
        return serviceClass;
    }

    @Override
    public void stopService() {
        // Read once under the lock, so the stop, the notification and the reset all use the same
        // class. If no class is recorded, nothing happens.
        Class<? extends Service> service = getServiceClass();
        if (service != null) {
            // stop the service
            context.stopService(new Intent(Controller.getContext(), service));
            // notify service stopped
            notifyServiceStopped(service);
            // reset to null
            setServiceClass(null);
        }
    }

    @Override
    public void addListener(ServiceListener listener) {
        // Adding the same listener twice has no effect, because the set ignores duplicates.
        listeners.add(listener);
    }

    @Override
    public void removeListener(ServiceListener listener) {
        listeners.remove(listener);
    }
}
