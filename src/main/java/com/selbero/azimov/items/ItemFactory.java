package com.selbero.azimov.items;

import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.tabs.FavConfig;
import com.selbero.azimov.favorite2.AccountFavoriteHelper;
import com.selbero.azimov.favorite2.FavoriteHelper;
import com.selbero.azimov.favorite2.FavoritableFavorite;
import com.selbero.azimov.favorite2.HiddenFavorite;
import com.selbero.azimov.favorite2.UnfavoritableFavorite;

/**
 * Default implementation choosing the favorite controller for a data object.
 */
public class ItemFactory implements ItemViewBuilder {

    @Override
    public FavoriteController buildItemView(DataObject object) {

        int refCount = object.getStatus();

        // Checks run in order and the first match wins, e.g. an inactive item with positive sort
        // priority is still unfavoritable.
        if (FavConfig.getInstance().isFavType(object.getDetailsDisplayType())) {

            // A negative reference count makes the item unfavoritable before activity or priority
            // is checked.
            if (refCount < 0) {
                return new UnfavoritableFavorite(object);
            }

            if (!object.isActive()) {
                return new UnfavoritableFavorite(object);
            }

            if (object.getSortPriority() > 0) {
                return new AccountFavoriteHelper(object);
            }

            // FavoriteHelper is used only when the max rank is 3 or more. Otherwise the
            // overridable default applies.
            if (FavoriteHelper.getMaxRank() > 2) {
                return new FavoriteHelper(object);
            }

            return createDefaultItem(object);

        } else {

            // Types not configured as favorite types get a HiddenFavorite, which is given no
            // object.
            return new HiddenFavorite();
        }
    }

    /**
     * Create the default implementation to use
     *
     * @param object the data object to create a controller for
     * @return
     *  the favorite controller to use
     */
    protected FavoriteController createDefaultItem(DataObject object) {
        // Subclasses override this to change only the last fallback case.
        return new FavoritableFavorite(object);
    }
}
