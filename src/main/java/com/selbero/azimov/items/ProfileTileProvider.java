package com.selbero.azimov.items;

import com.selbero.azimov.interfaces.ListItemView;

import java.util.List;

/** Can provide profile tiles for a profile in the app. */
public interface ProfileTileProvider {

    /**
     * Tile providers must define this method to return a list of tiles for the profile.
     *
     * @return the profile tiles that should be shown.
     */
    List<ListItemView> getProfileTiles();
}
