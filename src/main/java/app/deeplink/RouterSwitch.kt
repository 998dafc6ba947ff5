package app.deeplink

import app.deeplink.error.RouteMatchNotFoundException
import app.deeplink.matching.RouteMatcher
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import app.deeplink.routing.failWith
import java.net.URI
import java.net.URISyntaxException

open class RouterSwitch(private val routers: Map<RouteMatcher, Router>) : Router {
    companion object {
        private val errorUri = URI("app://error")
    }

    override fun route(url: String,
                       contextData: Map<String, Any>,
                       handler: (RoutingContext) -> Unit) {
        val uri: URI

        try {
            uri = URI(url)
        }
        catch(e: URISyntaxException) {
            handler(RoutingContext(errorUri,
                    state = RoutingState.Failed(Throwable("Invalid path"))))
            return
        }

        val routingContext = RoutingContext(uri, data = contextData)
        route(routingContext, handler)
    }

    override fun route(routingContext: RoutingContext,
                       handler: (RoutingContext) -> Unit) {
        // Matchers are tried in the map's iteration order, and the first match ends the search.
        for((matcher, router) in routers) {
            val match = matcher.match(routingContext.url)

            if(match.matches) {
                router.route(routingContext.withUpdates(match.updates), handler)
                return
            }
        }

        handler(routingContext.failWith(RouteMatchNotFoundException("No router found to process given route.")))
    }
}
