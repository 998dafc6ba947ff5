package app.routing.screens

import android.net.Uri
import app.deeplink.EventRoutingActions
import app.deeplink.Pipeline
import app.deeplink.error.RouteMatchNotFoundException
import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.continueUnlessFailed
import app.deeplink.routing.failWith
import com.selbero.azimov.favorite2.Nav

/**
 * Route for getting the first screen for the app. If the routing context
 * has a first screen uri then it will build the corresponding screen.
 */
class FirstScreenRoute : BaseAppRoute(
    "/first-screen",
    listOf(firstScreenPipeline),
    firstScreenRoute) {

    companion object {

        /**
         * Route which resolves the first screen.
         */
        private val firstScreenRoute = Route("*", "First Screen Route", ::firstScreenAction)

        /**
         * Pipeline which gets the correct screen.
         */
        private val firstScreenPipeline = Pipeline(
            "Get First Screen Pipeline",
            listOf(EventRoutingActions.firstScreenAction)
        )

        /**
         * Returns the first screen based on whether or not there is the URI
         */
        private fun firstScreenAction(routingContext: RoutingContext): RoutingContext {
            return if (routingContext.data.containsKey("firstScreenUri")) {
                val uri = Uri.parse(routingContext.data["firstScreenUri"] as String)
                val nav = Nav(uri)
                if (nav.createFragment() == null) {
                    routingContext.failWith(RouteMatchNotFoundException(
                        "Could not find first screen."
                    ))
                } else {
                    routingContext.withUpdates(
                        hashMapOf("fragment" to nav.createFragment())
                    ).continueUnlessFailed()
                }
            } else {
                routingContext.failWith(RouteMatchNotFoundException(
                    "Could not find first screen."
                ))
            }
        }
    }
}
