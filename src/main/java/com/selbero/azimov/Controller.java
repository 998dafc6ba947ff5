package com.selbero.azimov;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.appinfo.Product;
import core.util.startup.StartupInitializer;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ImageCache;
import com.selbero.azimov.util.ImageLoader;

/**
 * The Controller class is the application entry point. It holds a reference to the
 * Application object and initializes the app components on creation.
 *
 * To use the context in places it's not easily accessible, simply use
 * {@link Controller#getContext()}
 *
 */
public class Controller extends Application {

    /**
     * The reference to {@link Application}
     */
    private static Application application = null;

    /**
     * Returns the app's context
     *
     * @return - the context
     */
    public static Context getContext() {

        // Before onCreate has run, getApplication throws IllegalStateException.
        return getApplication().getApplicationContext();
    }

    /**
     * Returns the app's application object
     *
     * @return - the app's application object
     */
    public static Application getApplication() {

        if (application != null) {
            return application;
        }
        throw new IllegalStateException("Application not created yet!");
    }

    @Override
    public void onCreate() {

        super.onCreate();

        Context context = this.getApplicationContext();
        // Assigned before the components below initialize, so getContext already works while they
        // run.
        application = this;
        Log.d("eb.Controller", "onCreate");

        Nav.init(context);

        Product
                .initialize(context);
        // Settings.initialize runs before Product startup and StartupInitializer so Settings
        // lookups there find an instance. No store is installed yet, so such lookups resolve
        // without database values.
        Settings
                .initialize(context);

        Product.getInstance().startup();

        StartupInitializer.init(this);
        
    }

    @Override
    public void onLowMemory() {

        Log.i("eb.Controller", "x THE CACHE FROM LOW MEMORY");
        // Both image caches are emptied before the framework handles low memory.
        ImageLoader.clearCache();
        ImageCache.getInstance().clear();
        super.onLowMemory();
    }

    /**
     * Levels from TRIM_MEMORY_RUNNING_CRITICAL (15) upward include UI_HIDDEN (20) and the
     * background levels up to COMPLETE (80), so caches are also cleared when the UI is hidden.
     */
    @Override
    public void onTrimMemory(int level) {

        // only clear at critical trim levels
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.i("eb.Controller", "CLEARING THE CACHE FROM LOW MEMORY TRIM LEVEL: " + level);
            ImageLoader.clearCache();
            ImageCache.getInstance().clear();
        }
        super.onTrimMemory(level);

    }
}
