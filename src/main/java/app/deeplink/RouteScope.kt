package app.deeplink

import app.deeplink.routing.Route
import app.deeplink.routing.RoutingContext
import io.reactivex.Observable

/**
 * A [Scope] with a [List] of [Route].
 *
 * @param scopePrefix The prefix of the scope.
 * @param pipelines The [List] of [PipelineStep] to execute before routing through
 * the scope.
 * @param routes The [List] of [Route].
 */
abstract class RouteScope(scopePrefix: String,
                 private val pipelines: List<PipelineStep>,
                 val routes: List<Route>) : Scope {

    companion object {
        /**
         * ScopedRouter.dispatch reads the matched Route from the data under routeKey's value,
         * "route".
         */
        val scopeKey = "scope"
        val routeKey = "route"
    }

    open val prefix: String = scopePrefix

    override fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext> {
        // With no pipelines, the matched context goes straight to dispatch.
        return if(pipelines.isEmpty()) {
            parent
        } else {
            // Every pipeline pipes the same parent, and their outputs are merged. With two
            // pipelines, each context can come out twice.
            Observable.fromIterable(pipelines).flatMap(PipeApplier(parent))
        }
    }
}
