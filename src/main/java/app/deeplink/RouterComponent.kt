/*
 * initialize must run before either route overload; otherwise both throw IllegalStateException. It
 * builds a RouterSwitch from the two DeeplinkRouter builders and the custom routers. Each route
 * call is forwarded unchanged to that switch.
 */
package app.deeplink

import app.core.components.AppInfoSource
import app.deeplink.matching.EventRouteMatcher
import app.deeplink.matching.LegacyRouteMatcher
import app.deeplink.matching.RouteMatcher
import app.deeplink.routing.RoutingContext

/**
 * A [Router] that, once initialized, delegates to a [RouterSwitch] over the legacy, event and
 * custom routers.
 */
open class RouterComponent : Router, AppInfoSource {
    companion object Factory {
        fun create(legacyRouter: Router, eventRouter: Router,
                   customRouters: Map<RouteMatcher, Router>): Router {
            val defaultRouters = mapOf(
                    LegacyRouteMatcher() as RouteMatcher to legacyRouter,
                    EventRouteMatcher() as RouteMatcher to eventRouter)

            // The defaults are added last. So if a custom matcher key equals a default one, the
            // default router replaces it. Kotlin's map builders keep insertion order, so custom
            // matchers are tried before the legacy and event ones.
            val routers = customRouters.toMutableMap()
            routers.putAll(defaultRouters)

            return RouterSwitch(routers.toMap())
        }
    }

    private val legacyBuilder = DeeplinkRouter()
    private val eventBuilder = DeeplinkRouter()
    private var router: Router? = null

    private val customRouters = mutableMapOf<RouteMatcher, Router>()

    override fun initialize() {
        // create copies customRouters, so the switch sees the map as it is at this call.
        router = RouterComponent.create(legacyBuilder.legacyRouter, eventBuilder.router, customRouters)
    }

    override fun route(routingContext: RoutingContext,
                       handler: (RoutingContext) -> Unit) {
        val r = router ?: throw IllegalStateException("Calling route before RouterComponent " +
                "has been initialized.")
        r.route(routingContext, handler)
    }

    override fun route(url: String, contextData: Map<String, Any>,
                       handler: (RoutingContext) -> Unit) {
        val r = router ?: throw IllegalStateException("Calling route before RouterComponent " +
                "has been initialized.")
        r.route(url, contextData, handler)
    }


}
