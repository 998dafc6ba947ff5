package app.deeplink

import android.net.Uri
import app.deeplink.error.RouteMatchNotFoundException
import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.continueUnlessFailed
import app.deeplink.routing.failWith
import app.routing.screens.BaseAppRoute
import app.routing.screens.DebugScreenRoute
import app.routing.screens.FirstScreenRoute
import app.routing.screens.ShowAllPidsRoute
import com.selbero.azimov.favorite2.Nav

/**
 * The deeplink router, its routers are built via [createRouter] and [createLegacyRouter].
 */
open class DeeplinkRouter {

    /**
     * Private and never filled in this class, so both routers get only their built-in scopes.
     */
    private var scopes: MutableList<Scope> = mutableListOf()

    /**
     * A new Router is built on every access. Keep the returned instance when routing repeatedly.
     */
    val router: Router
        get() = createRouter(this.scopes) { routeAction(it) }

    val legacyRouter: app.deeplink.Router
        get() = createLegacyRouter(this.scopes) { routeAction(it) }

    /**
     * Default fallback handler.
     */
    private fun routeAction(routingContext: RoutingContext): RoutingContext {
        // "rawPath" must hold a String. A missing or differently typed value throws here.
        val uri = Uri.parse(routingContext.data["rawPath"] as String)

        // The raw deeplink is tried first. "firstScreenUri" is used only when it yields no
        // fragment.
        val fragment = Nav(uri).createFragment()

        if (fragment != null) {
            return routingContext.withUpdates(
                mapOf(
                    "fragment" to fragment
                )
            ).continueUnlessFailed()
        }

        if (routingContext.data.containsKey("firstScreenUri")) {
            val uri = Uri.parse(routingContext.data["firstScreenUri"] as String)
            val nav = Nav(uri)
            if (nav.createFragment() != null) {
                return routingContext.withUpdates(
                    mapOf(
                        "fragment" to nav.createFragment()
                    )
                ).continueUnlessFailed()
            }
        }
        // No fragment from either uri yields a failed context; nothing is thrown.
        return routingContext.failWith(RouteMatchNotFoundException("Unrecognized deeplink."))
    }

    companion object {

        /**
         * Builds a router, including all the [overrideScopes] routes and the default fallback event routes.
         * Default fallback event routes are the default handlers for newly implemented features, if you register no
         * override [Route] for a new feature the default action is that we will let you select an event.
         *
         * @param overrideScopes - The scopes that the router will be built with.
         * @param eventAction - The handler of the fallback route.
         * @return A default configured [Router] instance.
         */
        fun createRouter(overrideScopes: List<Scope>,
                         eventAction: (RoutingContext) -> RoutingContext): Router {

            // firstScreenAction supplies the "firstScreenUri" that routeAction falls back to when
            // the raw path gives no fragment.
            val pipelineEventSelection =
                Pipeline(
                    "Event Selection Pipeline",
                    listOf(
                        EventRoutingActions.eventExistsAction,
                        EventRoutingActions.comingSoonAction,
                        EventRoutingActions.currentEventAction,
                        EventRoutingActions.deselectEventAction,
                        EventRoutingActions.loginRequiredAction,
                        EventRoutingActions.selectEventAction,
                        EventRoutingActions.firstScreenAction
                    ))

            // The "*" pattern makes this the catch-all route of the base scope.
            val noMatchEventRoute = Route("*",
                "Routes all event deeplinks to the existing deeplink processor", eventAction)

            val baseAppScope =
                BaseAppRoute(
                    prefix = "",
                    pipelines = listOf(pipelineEventSelection),
                    route = noMatchEventRoute)

            // Override scopes come before the base scope, whose empty prefix and "*" route catch
            // everything else.
            val allScopes = overrideScopes + listOf(baseAppScope)

            return ScopedRouter(allScopes.toList())
        }

        /**
         * Builds a router that can route legacy paths, including all the [overrideScopes] routes and the default fallback event routes.
         * Default fallback event routes are the default handlers for newly implemented features, if you register no
         * override [Route] for a new feature the default action is that we will fall back to legacy deeplink handling.
         *
         * @param overrideScopes - The scopes that the router will be built with.
         * @param legacyAction - The handler of the fallback route.
         * @return A default configured [Router] instance.
         */
        fun createLegacyRouter(overrideScopes: List<Scope>, legacyAction: (RoutingContext) -> RoutingContext): Router {
            // Unlike createRouter, the legacy base scope has no pipelines, so no event selection
            // runs before legacyAction.
            val noMatchEventRoute = Route("*",
                "Routes all legacy deeplinks to the existing deeplink processor", legacyAction)

            val baseAppScope =
                BaseAppRoute(
                    prefix = "",
                    route = noMatchEventRoute)

            // The debug, show-all-pids and first-screen routes sit after the overrides and before
            // the catch-all base scope.
            val allScopes =
                overrideScopes + listOf(DebugScreenRoute(), ShowAllPidsRoute(), FirstScreenRoute(), baseAppScope)

            return ScopedRouter(allScopes.toList())
        }
    }
}
