package app.deeplink

import app.deeplink.routing.RoutingContext
import com.selbero.azimov.model.AppConfig
import io.reactivex.Observable

/**
 * Adds the current event code, when one is set, to the data of the routing context.
 */
internal object EventInjector : (RoutingContext) -> Observable<RoutingContext> {
    override fun invoke(routingContext: RoutingContext): Observable<RoutingContext> {
        // Null and empty codes are both treated as no current event.
        val eventCode = AppConfig.getCurrentEvent()

        // Without an event code, the context is left unchanged, so an existing currentEvent entry
        // is kept.
        return if(eventCode.orEmpty().isNotEmpty()) {
            Observable.just(routingContext
                    .withUpdates(mapOf("currentEvent" to eventCode)))
        } else {
            Observable.just(routingContext)
        }
    }
}
