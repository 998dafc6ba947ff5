/*
 * Receives the local start and stop broadcasts and applies them to the AudioServiceManager it was
 * built with, which registers it in its constructor.
 */
package com.pritelor.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * BroadcastReceiver which listens to events and manages the {@link AudioServiceManager}
 */
class ServiceEventReceiver extends BroadcastReceiver {

    final AudioServiceManager manager;

    ServiceEventReceiver(AudioServiceManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // get the action
        if (intent != null) {
            // A null intent is ignored, and so is any action other than the two handled below.
            switch (intent.getAction()) {
                case "AudioServiceManager.action.ON_SERVICE_STARTED":
                    try {
                        String clazzName = intent.getStringExtra("AudioServiceManager.extra.SERVICE_CLASS");
                        // A class that is not a Service is dropped, and an unknown name is only
                        // logged; the manager's recorded class stays unchanged in both cases.
                        Class<? extends Service> clazz = (Class<? extends Service>) Class.forName(clazzName);
                        if (!Service.class.isAssignableFrom(clazz)) {
                            clazz = null;
                        }
                        if (clazz == null) {
                            return;
                        }
                        // Recording the class first means listeners told of the start already see
                        // it through getServiceClass.
                        manager.setServiceClass(clazz);
                        manager.notifyServiceStarted(clazz);
                    } catch (ClassNotFoundException ignored) {
                        Log.d(AudioServiceManager.getTag(), "onReceive: class not found: " + ignored.getMessage());
                    }
                    break;
                case "AudioServiceManager.action.STOP_SERVICE":
                    // The manager stops the service only if it recorded a class from an earlier
                    // start broadcast.
                    manager.stopService();
                    break;
            }
        }
    }
}
