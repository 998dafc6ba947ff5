/*
 * Keeps one manager per context in a static map, and a set of registered views in each manager.
 * Both use weak keys, so neither keeps a context or a view from being garbage-collected.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps, for each context, the views that registered with it; a view stays registered while it
 * lives.
 */
public final class RegistrationManager {
    private static final Map<Context, RegistrationManager> managers = new WeakHashMap<>();

    private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private RegistrationManager() {
    }

    /**
     * Synchronized on the class, so two threads asking for the same context get the same manager.
     */
    public static synchronized RegistrationManager getInstance(Context context) {
        RegistrationManager manager = managers.get(context);
        if (manager == null) {
            manager = new RegistrationManager();
            managers.put(context, manager);
        }
        return manager;
    }

    public synchronized void register(View view) {
        // A null view is ignored; registering the same view twice keeps one entry.
        if (view != null) {
            views.add(view);
        }
    }
}
