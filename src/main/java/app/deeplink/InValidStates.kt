/*
 * Filter predicate that keeps contexts whose state is in Pipeline.validStates, that is Completed
 * or Running.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.functions.Predicate

internal object InValidStates : Predicate<RoutingContext> {
    override fun test(routingContext: RoutingContext): Boolean =
            Pipeline.validStates.contains(routingContext.state)
}
