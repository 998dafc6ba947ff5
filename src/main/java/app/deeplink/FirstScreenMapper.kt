package app.deeplink

import app.deeplink.routing.RoutingContext
import app.navigation.menu.NavMenuItem
import io.reactivex.functions.Function

/**
 * Adds the uri of the navigation menu item to the routing context as the first screen.
 */
internal class FirstScreenMapper(private val router: RoutingContext) : Function<NavMenuItem, RoutingContext> {

    override fun apply(navMenuItem: NavMenuItem): RoutingContext {
        // The key must match the "firstScreenUri" that DeeplinkRouter.routeAction reads for its
        // fallback screen.
        return router.withUpdates(
            mapOf(
                "firstScreenUri" to navMenuItem.uri.toString()
            )
        )
    }
}
