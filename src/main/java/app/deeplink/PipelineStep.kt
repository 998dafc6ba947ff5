/*
 * Contract for anything that turns an Observable of contexts into another, as Pipeline does.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.Observable

interface PipelineStep {
    fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext>
}
