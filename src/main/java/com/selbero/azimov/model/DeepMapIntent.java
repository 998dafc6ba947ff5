package com.selbero.azimov.model;

import android.content.Intent;

/**
 * The map's data refresh intent asking for one deep map centre: the map screen reloads, switches
 * to the deep map and opens the centre.
 */
public class DeepMapIntent extends Intent {

    /** Action of the map screen's refresh broadcast. */
    public static final String REFRESH_DATA_INTENT =
            "com.selbero.azimov.fragments.MapExtended_F.REFRESH_DATA_INTENT";
    /** Whether the deep map should be shown. */
    public static final String EXTRA_IS_DEEP_MAP = "extra_is_deep_map";
    /** The deep map centre (shop name or id) to open. */
    public static final String EXTRA_DEEP_MAP_CENTRE = "extra_deep_map_center";

    public DeepMapIntent(String centreId) {
        super(REFRESH_DATA_INTENT);
        putExtra(EXTRA_IS_DEEP_MAP, true);
        putExtra(EXTRA_DEEP_MAP_CENTRE, centreId);
    }
}
