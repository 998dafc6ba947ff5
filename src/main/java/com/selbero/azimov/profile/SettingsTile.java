/*
 * Profile tile, always available, that routes to "/settings" and uses a fixed drawable id and its
 * own background name.
 */
package com.selbero.azimov.profile;

import android.content.Context;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite2.Nav;

public class SettingsTile extends Tile {

    public SettingsTile(String title) {
        super(title);
    }

    @Override
    public Nav getRoute() {
        return new Nav("/settings");
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public int getPadding() {
        return DrawableIds.ic_my_profile_settings;
    }

    @Override
    protected String getBackgroundName() {
        return "my_profile_settings_bg";
    }

}
