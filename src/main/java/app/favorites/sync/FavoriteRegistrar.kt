/*
 * Runs a registration sync before the inherited favorite sync.
 */
package app.favorites.sync

import com.selbero.azimov.interfaces.BooleanListener
import com.selbero.azimov.services.FavoriteSync

/**
 * OOTB functionality for Registration module
 */
open class FavoriteRegistrar : FavoriteSync() {

    override fun syncWhenAllowed(callback: BooleanListener?) {
        RegistrationSync().syncRegistration(object : BooleanListener {
            override fun onResult(success: Boolean?) {
                // The registration outcome is ignored, so the inherited sync runs even after a
                // failed or null result.
                super@FavoriteRegistrar.syncWhenAllowed(callback)
            }
        })
    }

}
