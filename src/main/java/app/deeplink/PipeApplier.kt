/*
 * Used by RouteScope in a flatMap: each PipelineStep is applied to the same parent Observable, so
 * every step receives the original emissions.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class PipeApplier(private val parent: Observable<RoutingContext>)
    : Function<PipelineStep, Observable<RoutingContext>> {
    override fun apply(step: PipelineStep): Observable<RoutingContext> = step.pipe(parent)
}
