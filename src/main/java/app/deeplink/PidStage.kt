/*
 * Guards the login check: a context with no pid value fails at once; otherwise AttendeeLoginCheck
 * runs on each subscription and emits the resulting context.
 */
package app.deeplink

import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.failWith
import io.reactivex.Observable

/**
 * Requires a Pid in [RoutingContext.data] and checks for attendee sign-in.
 */
internal object PidStage : (RoutingContext) -> Observable<RoutingContext> {

    override fun invoke(routingContext: RoutingContext): Observable<RoutingContext> {
        return when (routingContext.data["pid"] == null) {
            true -> Observable.just(routingContext.failWith(InvalidRoutingContextStateException("pid key not populated.", Throwable())))
            else -> Observable.create(AttendeeLoginCheck(routingContext))
        }
    }
}
