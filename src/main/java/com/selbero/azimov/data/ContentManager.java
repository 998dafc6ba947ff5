package com.selbero.azimov.data;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.store.EventStore;
import com.selbero.azimov.util.AppUtil;

/**
 * The content that ships with the app: which version of it was set up last, and the event that
 * it shows.
 */
public final class ContentManager {

    private static final String PREF_CONTENT_VERSION = "com.selbero.azimov.data.ContentManager.PREF_CONTENT_VERSION";

    private ContentManager() {
    }

    /**
     * The content version of this build of the app.
     */
    private static int contentVersion() {
        return AppUtil.getVersionCode();
    }

    /**
     * True when this build's content differs from the one set up last (a first start or an app
     * update).
     */
    public static boolean hasContentVersionChanged() {
        return PreferenceStore.getInstance().getInt(PREF_CONTENT_VERSION, -1) != contentVersion();
    }

    public static void updateContentVersion() {
        PreferenceStore.getInstance().putInt(PREF_CONTENT_VERSION, contentVersion());
    }

    public static long getCurrentEventId() {
        return EventStore.getInstance(Controller.getContext()).getCurrentEventId();
    }

    /**
     * Forgets the current event, so the start picks one again.
     */
    public static void reset() {
        AppConfig.reset();
    }
}
