/*
 * Ends a logout-dialog Observable with exactly one context, then completes it. On success it
 * clears the flag cache and current event, marks Loader uninitialized, and emits the context with
 * currentEvent set to null. Otherwise it emits the context cancelled with "User cancelled".
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import app.deeplink.routing.cancelWith
import com.selbero.azimov.Loader
import com.selbero.azimov.listeners.ResultListener
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.model.FlagCache
import io.reactivex.ObservableEmitter

internal class LogoutCallback(private val context: LogoutObservable,
            private val emitter: ObservableEmitter<RoutingContext>) :
        ResultListener<Any> {
    override fun onResult(success: Boolean) {
        with(emitter) {
            if (success) {
                FlagCache.getInstance().clear()
                AppConfig.clearCurrentEvent()
                Loader.initialized = false

                onNext(context.context.withUpdates(mapOf("currentEvent" to null)))
            } else {
                onNext(context.context.cancelWith("User cancelled"))
            }

            onComplete()
        }
    }
}
