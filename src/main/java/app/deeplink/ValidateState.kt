/*
 * Pipeline applies this to every incoming context. A state other than Completed or Running becomes
 * Failed with InvalidRoutingContextStateException, so the IsFailed branch carries the context past
 * all stages.
 */
package app.deeplink

import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import app.deeplink.routing.failWith
import io.reactivex.functions.Function

internal object ValidateState : Function<RoutingContext, RoutingContext> {
    override fun apply(routingContext: RoutingContext): RoutingContext {
        // These are the same two states as Pipeline.validStates.
        if (routingContext.state != RoutingState.Completed
                && routingContext.state != RoutingState.Running) {
            return routingContext.failWith(
                    InvalidRoutingContextStateException("Cannot execute pipeline with " +
                            "RoutingContext in invalid state.",
                            Throwable()))
        } else {
            return routingContext
        }
    }
}
