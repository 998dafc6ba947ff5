package com.selbero.azimov.items;

import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;

/**
 * Interface to build an item view (favorite controller)
 */
public interface ItemViewBuilder {

    /**
     * Builds the favorite controller for the given model's item view.
     */
    FavoriteController buildItemView(DataObject model);
}
