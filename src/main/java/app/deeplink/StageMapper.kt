/*
 * Per-stage mapping function for PipelineChain. It delegates to Pipeline.applyStageTo, which tags
 * Completed or Running contexts with the stage name and leaves others unchanged.
 */
package app.deeplink

import app.deeplink.routing.PipelineStage
import app.deeplink.routing.RoutingContext
import io.reactivex.functions.Function

internal class StageMapper(private val stage: PipelineStage,
                           private val chain: PipelineChain) : Function<RoutingContext, RoutingContext> {
    override fun apply(routingContext: RoutingContext): RoutingContext =
            Pipeline.applyStageTo(chain.pipeline, stage, routingContext)
}
