// Stand-in for Urban Airship's Autopilot (push host, not rebuilt): the app's subclass gives the
// config options (c) and is told when the airship is ready (a). automaticTakeOff does once what
// the host does at start: it reads the autopilot class named by the application's manifest
// meta-data "com.urbanairship.autopilot", takes its options and hands it the airship.
package com.urbanairship;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Autopilot {
    private static boolean tookOff;

    /** onAirshipReady */
    public void a(UAirship airship) {
    }

    /** createAirshipConfigOptions */
    public AirshipConfigOptions c(Context context) {
        return null;
    }

    public static void automaticTakeOff(Context context) {
        synchronized (Autopilot.class) {
            if (tookOff) {
                return;
            }
            tookOff = true;
        }
        UAirship airship = UAirship.C();
        airship.setApplicationContext(context);
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                className = metaData.getString("com.urbanairship.autopilot");
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (className == null) {
            return;
        }
        Autopilot autopilot;
        try {
            autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Unable to load autopilot " + className, e);
        }
        airship.setAirshipConfigOptions(autopilot.c(context));
        autopilot.a(airship);
    }
}
