/*
 * Routes a prepared context, or a path with params, passing the result to action.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext

interface Router {

    fun route(routingContext: RoutingContext, action: (RoutingContext) -> Unit)

    fun route(path: String, params: Map<String, Any>, action: (RoutingContext) -> Unit)
}
