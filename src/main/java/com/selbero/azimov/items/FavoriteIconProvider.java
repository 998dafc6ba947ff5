/*
 * Implements ItemComparator to return a drawable resource id instead of an ordering:
 * btn_favorite_1 for FAVORITED and btn_favorite_0 for every other state. The DataObject argument
 * is never read.
 */
package com.selbero.azimov.items;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.interfaces.ItemComparator;
import com.selbero.azimov.model.DataObject;

public class FavoriteIconProvider implements ItemComparator {

    @Override
    public int compare(FavoriteState favoriteState, DataObject object) {
        int resId;

        switch (favoriteState) {
            case FAVORITED:
                resId = DrawableIds.btn_favorite_1;
                break;
            default:
                resId = DrawableIds.btn_favorite_0;
                break;
        }

        return resId;
    }
}
