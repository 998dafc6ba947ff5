/*
 * Gates a routing context on its pid entry. An active Pid lets the context through unchanged, and
 * any other case emits the same context marked Failed. The outcome is always a single emission and
 * never an Observable error, so later Failed-state filters decide what happens next.
 */
package app.deeplink

import app.deeplink.error.AbortRoutingException
import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.error.PipelineStageFailedException
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.failWith
import com.selbero.azimov.model.Pid
import io.reactivex.Observable

/**
 * Fails the routing context unless its `pid` entry is present and active.
 */
internal object ActivePidCheck : (RoutingContext) -> Observable<RoutingContext> {
    override fun invoke(routingContext: RoutingContext): Observable<RoutingContext> =
            if(routingContext.data["pid"] != null) {
                val pid = routingContext.data["pid"] as Pid

                // Only an active value of exactly 1 passes; any other value fails the stage with
                // AbortRoutingException as its cause.
                if(pid.active == 1) {
                    Observable.just(routingContext)
                } else {
                    Observable.just(routingContext.failWith(
                            PipelineStageFailedException("Event code is not active.",
                                AbortRoutingException)))
                }
            } else {
                Observable.just(routingContext.failWith(
                        InvalidRoutingContextStateException("pid key not populated.",
                                Throwable())))
            }
}
