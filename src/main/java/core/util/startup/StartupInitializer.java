package core.util.startup;

import android.app.Application;
import android.util.Log;

/**
 * The last step of the application's start (Controller.onCreate), after the product has started
 * its components. It records that the start has finished, once per process.
 */
public final class StartupInitializer {

    private static volatile boolean initialized;

    private StartupInitializer() {
    }

    public static synchronized void init(final Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        Log.d("eb.Startup", "started " + application.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
