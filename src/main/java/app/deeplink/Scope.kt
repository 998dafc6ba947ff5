/*
 * Contract for a routing scope: route resolves a context, and pipe transforms the stream before
 * the resolved route runs.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.Observable

interface Scope {
    fun route(routingContext: RoutingContext): RoutingContext
    fun pipe(parent: Observable<RoutingContext>): Observable<RoutingContext>
}
