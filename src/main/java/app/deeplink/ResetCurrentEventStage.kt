package app.deeplink

import app.deeplink.routing.RoutingContext
import app.appinfo.Product
import app.strings.AppConfig2
import com.selbero.azimov.Loader
import com.selbero.azimov.model.AppConfig
import com.selbero.azimov.model.FlagCache
import com.selbero.azimov.services.AttendeeSync
import io.reactivex.Observable

/**
 * If the current event doesn't match the event specified in the deeplink, either hands off to
 * [LogoutObservable] (attendee database present, multi-profile enabled and the product not
 * supported) or resets the product state and clears the current event. Otherwise continues
 * unchanged.
 */
internal object ResetCurrentEventStage : (RoutingContext) -> Observable<RoutingContext> {

    override fun invoke(routingContext: RoutingContext): Observable<RoutingContext> {
        // Only a mismatch between two non-null values resets; a deeplink without an event code, or
        // with no current event, passes through unchanged.
        return when (routingContext.data["currentEvent"] != null && routingContext.data["eventCode"] != null && routingContext.data["currentEvent"] != routingContext.data["eventCode"]) {
            true -> when (AttendeeSync.getInstance().hasDb() && AppConfig2.attendeeMultiProfile() && !Product.getInstance().isAnalyticsSupported) {
                true -> {
                    // The logout work starts only when the returned observable is subscribed.
                    val logoutUseCase = Observable.create(LogoutObservable(routingContext))
                    logoutUseCase
                }
                else -> {
                    // Reset cached product state, then clear the current event
                    FlagCache.getInstance().clear()
                    AppConfig.reset()
                    Loader.initialized = false
                    // A null value removes "currentEvent" from data, so later stages see no
                    // current event at all.
                    Observable.just(routingContext.withUpdates(mapOf("currentEvent" to null)))
                }
            }
            else -> Observable.just(routingContext)
        }
    }
}
