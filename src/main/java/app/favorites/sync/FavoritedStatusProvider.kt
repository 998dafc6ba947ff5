/*
 * Specializes the account favorite helper so that index 2 reads as favorited and clicks go through
 * FavoriteDialog.
 */
package app.favorites.sync

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.favorite2.AccountFavoriteHelper
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.types.FavoriteState
import com.selbero.azimov.view.FavoriteView

class FavoritedStatusProvider(dataObject: DataObject) : AccountFavoriteHelper(dataObject) {

    override fun statusFromIndex(index: Int): FavoriteState =
        if (index != 2)
            /**
             * Every index other than 2 keeps the parent's mapping.
             */
            super.statusFromIndex(index)
        else
            FavoriteState.FAVORITED

    /**
     * A new dialog handler is built for each listener that is requested.
     */
    override fun createClickListener(activity: FragmentActivity, view: FavoriteView): View.OnClickListener =
        FavoriteDialog(this, activity, view)

}
