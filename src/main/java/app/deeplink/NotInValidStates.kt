/*
 * Complement of InValidStates: keeps contexts that are neither Completed nor Running, which
 * PipelineChain passes on without running the stage's action.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.functions.Predicate

internal object NotInValidStates : Predicate<RoutingContext> {
    override fun test(routingContext: RoutingContext): Boolean =
            !Pipeline.validStates.contains(routingContext.state)
}
