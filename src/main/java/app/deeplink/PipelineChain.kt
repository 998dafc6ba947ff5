package app.deeplink

import app.deeplink.routing.PipelineStage
import app.deeplink.routing.RoutingContext
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Runs a [RoutingContext] through the stages of [pipeline] in order of declaration.
 *
 * @param pipeline The containing [Pipeline].
 */
internal class PipelineChain(val pipeline: Pipeline) :
        Function<RoutingContext, Observable<RoutingContext>> {
    override fun apply(routingContext: RoutingContext): Observable<RoutingContext> {
        // Builds one link per stage in declaration order, starting from a single context.
        return pipeline.stages.fold<PipelineStage, Observable<RoutingContext>>(
                Observable.just(routingContext), { acc, s ->
            val ret = acc.map(StageMapper(s, this)).publish().autoConnect(2)
            // A context that left the valid states, for example after a stage failed it, skips the
            // remaining actions but still reaches the output.
            val state1 = ret.filter(NotInValidStates)
            val state2 = ret.filter(InValidStates).flatMap(StageRouteMapper(s))

            Observable.merge(state2, state1)
        })
    }
}
