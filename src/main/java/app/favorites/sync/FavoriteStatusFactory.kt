/*
 * Picks the favorite controller for a data object by checking its display type, status, activity
 * and sort priority, and the global maximum rank. The inherited default item is the last resort.
 */
package app.favorites.sync

import com.selbero.azimov.favorite2.FavoriteHelper
import com.selbero.azimov.favorite2.HiddenFavorite
import com.selbero.azimov.favorite2.UnfavoritableFavorite
import com.selbero.azimov.interfaces.FavoriteController
import com.selbero.azimov.items.ItemFactory
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.tabs.FavConfig

/**
 * Creates the favorite controller for a data object, with fallback behavior
 */
class FavoriteStatusFactory : ItemFactory() {

    override fun buildItemView(dataObject: DataObject): FavoriteController {
        val currentFavoriteStatus = dataObject.getStatus()
        val isFav = FavConfig.getInstance().isFavType(dataObject.getDetailsDisplayType())
        // The first matching branch wins. An inactive or negative-status object is unfavoritable
        // even with a positive sort priority, and FavoriteHelper is used only when the sort
        // priority is 0 or less and the max rank exceeds 2.
        return if (!isFav) {
            HiddenFavorite()
        } else if (currentFavoriteStatus < 0 || !dataObject.isActive()) {
            UnfavoritableFavorite(dataObject)
        } else if (dataObject.getSortPriority() > 0) {
            FavoritedStatusProvider(dataObject)
        } else if (FavoriteHelper.getMaxRank() > 2) {
            FavoriteHelper(dataObject)
        } else {
            createDefaultItem(dataObject)
        }
    }

}
