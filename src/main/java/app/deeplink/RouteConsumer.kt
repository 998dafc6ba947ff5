package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.functions.Consumer

/**
 * Takes the result of [ScopedRouter.routeThrough] and calls [Route.action] in the
 * main thread.
 */
internal class RouteConsumer(private val router: ScopedRouter,
                             private val handler: (RoutingContext) -> Unit) : Consumer<RoutingContext> {
    /**
     * Called once per context the scope's pipelines emit, so one URL can reach the handler several
     * times.
     */
    override fun accept(routingContext: RoutingContext) {
        ScopedRouter.dispatchFrom(router, routingContext, handler)
    }
}
