package app.routing.screens

import app.deeplink.PipelineStep
import app.deeplink.RouteScope
import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import app.deeplink.routing.failWith

/**
 * A route scope with a single child route, matched by the prefix of the path.
 *
 * @param prefix the prefix for the routes with which to match the current path
 * @param pipelines the pipelines to execute for any matching child routes
 * @param route the child route to route to
 */
open class BaseAppRoute(
    prefix: String,
    pipelines: List<PipelineStep> = listOf(),
    route: Route
) : RouteScope(scopePrefix = prefix, pipelines = pipelines, routes = listOf(route)) {

    override fun route(routingContext: RoutingContext): RoutingContext {
        val context : RoutingContext
        if (routingContext.path.startsWith(prefix)) {
            context = RoutingContext(
                routingContext = routingContext,
                state = RoutingState.Completed,
                updates = hashMapOf(
                    RouteScope.scopeKey to this,
                    RouteScope.routeKey to routes.first())
            )
        } else {
            context = routingContext.failWith(Throwable(
                "could not find match for path"))
        }

        return context
    }

}
