/*
 * Checks each incoming context with ValidateState, passes failed contexts straight through, and
 * sends the rest through PipelineChain, merging both streams. applyStage, reached through the
 * companion, tags Completed or Running contexts with the stage name.
 */
package app.deeplink

import app.deeplink.routing.PipelineStage
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.RoutingState
import app.deeplink.routing.withPipelineStage
import io.reactivex.Observable

/**
 * Executes a [List] of [PipelineStage] in order of declaration until a [PipelineStage] fails.
 */
open class Pipeline(pipelineName: String,
                    pipelineStages: List<PipelineStage>) : PipelineStep {
    private val name = pipelineName
    open val stages = pipelineStages

    private fun applyStage(stage: PipelineStage,
                           routingContext: RoutingContext): RoutingContext =
            when(validStates.contains(routingContext.state)) {
                true ->  {
                    val rc = routingContext.withPipelineStage(stage.name)
                    rc
                }
                false -> routingContext
            }


    private fun validate(parent: Observable<RoutingContext>): Observable<RoutingContext> =
            parent.map(ValidateState)

    override fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext> {
        // With no stages, the parent is returned as is, without the state check.
        if(stages.isEmpty()) {
            return parent
        }

        // publish with autoConnect(2) subscribes upstream once, and only after both filtered
        // branches below have subscribed; changing the number of branches changes when it
        // connects.
        val validParent = validate(parent).publish().autoConnect(2)
        val failedParent = validParent.filter(IsFailed)

        val ret = Observable.merge(
                validParent.filter(IsNotFailed).flatMap(PipelineChain(this)),
                failedParent)

        return ret
    }

    companion object {
        fun applyStageTo(p: Pipeline, stage: PipelineStage, routingContext: RoutingContext) =
                p.applyStage(stage, routingContext)

        val validStates = setOf(RoutingState.Completed, RoutingState.Running)
    }
}
