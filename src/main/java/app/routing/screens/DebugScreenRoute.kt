package app.routing.screens

import android.content.Intent
import app.deeplink.Pipeline
import app.deeplink.routing.PipelineStage
import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.cancelWith
import com.selbero.azimov.Controller
import com.selbero.azimov.Loader
import com.selbero.azimov.debug.Debug_Activity
import io.reactivex.Observable

/**
 * Debug screen route handler that routes to the debug screen.
 */
class DebugScreenRoute : BaseAppRoute(
    "/debug",
    listOf(Pipeline("Debug screen pipeline", listOf(
        PipelineStage("Open the full debug screen", fn@{ routingContext: RoutingContext ->
            val intent = Intent(Controller.getContext(), Debug_Activity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            )
            Controller.getContext().startActivity(intent)

            val nextContext = routingContext.cancelWith("Opened the debug screen")
            return@fn Observable.just(nextContext)
        })))),
    // Leaves the routing context unchanged.
    Route("*", "Routes to the debug screen") { it }) {

    // Cancels the routed debug path once the loader is initialized; other paths go on unmatched.
    override fun route(routingContext: RoutingContext): RoutingContext
            = if (Loader.initialized && routingContext.path.startsWith(prefix)) {
        super.route(routingContext).cancelWith("The app is initialized")
    } else {
        super.route(routingContext)
    }
}
