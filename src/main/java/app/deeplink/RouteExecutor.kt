/*
 * Runnable that ScopedRouter.dispatch posts to the main thread. It clears the pipeline stage, runs
 * the route's action and applies continueUnlessFailed, then passes the result to the handler.
 */
package app.deeplink

import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.clearPipelineStage
import app.deeplink.routing.continueUnlessFailed

internal class RouteExecutor(private val handler: (RoutingContext) -> Unit,
                             private val route: Route,
                             private val context: RoutingContext) : Runnable {
    override fun run() {
        handler(route.action(context.clearPipelineStage()).continueUnlessFailed())
    }
}
