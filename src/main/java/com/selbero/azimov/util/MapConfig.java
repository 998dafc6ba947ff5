package com.selbero.azimov.util;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.MapAnimator;

import app.strings.AppConfig2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The event's map configuration: whether indoor (Meridian) maps and a deep map are configured,
 * and the deep map regions that the Google map hands over to when the camera enters them.
 */
public final class MapConfig {

    private static final MapConfig INSTANCE = new MapConfig();

    /** Deep map regions; the optional deep map modules are not part of this build, so none. */
    private final List<MapAnimator> maps = new ArrayList<>();

    private MapConfig() {
    }

    public static MapConfig getInstance() {
        return INSTANCE;
    }

    /** Meridian indoor maps are switched on for the event. */
    public boolean isMeridianEnabled() {
        return AppConfig2.meridianMapsEnabled();
    }

    /** A deep map is configured for the event. */
    public boolean isDeepMapAvailable() {
        return !TextUtils.isEmpty(AppConfig2.deepMap());
    }

    public boolean hasMaps() {
        return !maps.isEmpty();
    }

    public List<MapAnimator> getMaps() {
        return Collections.unmodifiableList(maps);
    }
}
