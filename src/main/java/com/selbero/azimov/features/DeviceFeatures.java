package com.selbero.azimov.features;

import com.selbero.azimov.Settings;

/**
 * Whether the modern item views are turned on for this app (setting CONFIG_modern_item_views,
 * off unless set).
 */
public class DeviceFeatures {

    public boolean isEnabled() {
        return Settings.getBoolean("CONFIG_modern_item_views", false);
    }
}
