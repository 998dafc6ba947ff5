/*
 * Runs a registration sync first and lets its outcome decide whether the inherited base sync
 * follows.
 */
package app.favorites.sync

import app.proxy.sync.ProxyFavSyncService
import com.selbero.azimov.interfaces.BooleanListener

open class ConditionalRegistrar : ProxyFavSyncService() {

    override fun syncWhenAllowed(callback: BooleanListener?, autoRegister: Boolean) {
        RegistrationSync().syncRegistration(object : BooleanListener {
            override fun onResult(b: Boolean?) {
                // the base sync only runs after a successful registration sync when auto-registering
                if (b == true && autoRegister) {
                    runBaseSync(callback)
                } else {
                    // Otherwise the raw outcome, possibly null, goes to the caller, so a success
                    // without auto-registering ends here.
                    callback?.onResult(b)
                }
            }
        })
    }

}
