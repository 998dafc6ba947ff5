/*
 * Handles paths starting with /testing_show_all_pids by turning on the coming soon flag in
 * DebugSettings and showing a toast, both inside one pipeline stage. The child route returns its
 * context unchanged, so the stage is where all the work happens.
 */
package app.routing.screens

import app.appinfo.DebugSettings
import app.deeplink.Pipeline
import app.deeplink.routing.PipelineStage
import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.continueUnlessFailed
import com.selbero.azimov.util.feedback.FeedbackFactory
import io.reactivex.Observable

/**
 * Represents a route action which enables the coming soon state on the view.
 */
class ShowAllPidsRoute : BaseAppRoute(
    "/testing_show_all_pids",
    listOf(
        Pipeline("Show coming soon event pipeline", listOf(
            PipelineStage("Set show coming soon to true", fn@{ routingContext: RoutingContext ->
                DebugSettings.getInstance().isShowComingSoon = true
                FeedbackFactory.createToast().setText("Now showing coming soon").show()
                /**
                 * Unlike the debug screen stage, this stage does not cancel; it passes the context
                 * through continueUnlessFailed.
                 */
                return@fn Observable.just(routingContext.continueUnlessFailed())
            })))
    ),
    // Leaves the routing context unchanged.
    Route("*",
        "Route to disable the coming soon restriction") { it })
