/*
 * Complement of IsFailed; Pipeline uses it to pick the contexts that go on through PipelineChain.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import io.reactivex.functions.Predicate

internal object IsNotFailed : Predicate<RoutingContext> {
    override fun test(routingContext: RoutingContext): Boolean =
            routingContext.state !is RoutingState.Failed
}
