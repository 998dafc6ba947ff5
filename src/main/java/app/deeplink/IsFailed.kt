/*
 * Filter predicate that keeps contexts in any Failed state, whatever its cause; Pipeline uses it
 * to pass failed contexts around its stages.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import io.reactivex.functions.Predicate

internal object IsFailed : Predicate<RoutingContext> {
    override fun test(routingContext: RoutingContext): Boolean =
            routingContext.state is RoutingState.Failed
}
