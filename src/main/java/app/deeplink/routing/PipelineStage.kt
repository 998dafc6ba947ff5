/*
 * Pairs a stage name with a function that returns routing contexts as an observable.
 */
package app.deeplink.routing

import io.reactivex.Observable

data class PipelineStage(val name: String, val action: (RoutingContext) -> Observable<RoutingContext>)
