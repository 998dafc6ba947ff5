package com.pritelor.player.service;

import android.app.Service;

/**
 * Base interface for service management
 */
public interface ServiceManager {

    /**
     * Each callback receives the affected service class. The stop callback fires only when a
     * recorded service is stopped through the manager.
     */
    public static interface ServiceListener {

        /**
         * When the service starts
         *
         * @param serviceClass the service class
         */
        void onServiceStarted(Class<? extends Service> serviceClass);

        /**
         * When the service stops
         *
         * @param serviceClass the service class
         */
        void onServiceStopped(Class<? extends Service> serviceClass);
    }

    /**
     * @return the service class if its running, or null
     */
    Class<? extends Service> getServiceClass();

    /**
     * Stop the service
     */
    void stopService();

    /**
     * @param listener adds a listener, which listens to all service events
     */
    void addListener(ServiceListener listener);

    /**
     * @param listener removes a listener
     */
    void removeListener(ServiceListener listener);
}
