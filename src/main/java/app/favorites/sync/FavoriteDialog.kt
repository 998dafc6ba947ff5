/*
 * Overrides the registration toggle so that, when configuration allows it, a searchable item in
 * status 2 first shows a confirmation dialog whose positive button creates the favorite. Every
 * other case runs the inherited toggle. The dialog's message and button texts come from
 * ProxyConfig, and its title is the item's name.
 */
package app.favorites.sync

import android.app.AlertDialog
import android.content.DialogInterface
import app.config.ProxyConfig
import app.strings.AppConfig2
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.favorite.ScheduleAction
import com.selbero.azimov.interfaces.FavoriteController
import com.selbero.azimov.view.FavoriteView

/**
 * OOTB functionality for favoriting
 */
open class FavoriteDialog(favorite: FavoriteController, activity: FragmentActivity, view: FavoriteView) :
    ScheduleAction(favorite, activity, view) {

    override fun toggleRegistration() {
        val searchable = item.isSearchable()
        // Which setting gates the dialog depends on the item: with the popup setting on and a
        // searchable item, the negative-enabled setting decides; otherwise the positive-enabled
        // setting does.
        val popupEnabled =
            if (AppConfig2.eventRegistrationPopupEnabled() && searchable) {
                AppConfig2.eventRegistrationPopupNegativeEnabled()
            } else {
                AppConfig2.eventRegistrationPopupPositiveEnabled()
            }
        if (item.getStatus() == 2 && searchable && popupEnabled) {
            val config = ProxyConfig()
            // The title is shown only when the title setting is enabled; a null title leaves the
            // dialog without one.
            AlertDialog.Builder(activity)
                .setTitle(if (AppConfig2.eventRegistrationPopupTitleEnabled()) item.name() else null)
                .setMessage(config.getPendingRemovalMessage())
                .setNegativeButton(config.getPendingNegativeTitle(), NoOpClickListener)
                .setPositiveButton(config.getPendingAffirmativeTitle(), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Confirming passes the shared callback and the activity to
                        // favoriteManager; the negative button only closes the dialog.
                        favoriteManager.createFavorite(callback, activity, if (!searchable) 1 else 0)
                    }
                })
                .create()
                .show()
        } else {
            // default action
            super.toggleRegistration()
        }
    }

}
