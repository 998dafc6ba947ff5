package app.deeplink

import app.deeplink.routing.PipelineStage
import app.deeplink.routing.RoutingContext
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Maps a [RoutingContext] to the [Observable] of [RoutingContext] produced by the
 * action of [stage].
 *
 * @param stage The stage containing the action.
 */
internal class StageRouteMapper(private val stage: PipelineStage) :
        Function<RoutingContext, Observable<RoutingContext>> {

    /**
     * Every context the action emits feeds the next stage. An empty result drops the context, and
     * several results fan it out.
     */
    override fun apply(routingContext: RoutingContext): Observable<RoutingContext> =
            stage.action(routingContext)
}
