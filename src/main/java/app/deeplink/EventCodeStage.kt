/*
 * Pipeline stage that turns the eventCode in a routing context into a pid. It looks the code up
 * through the event use case and stores the mapped result under the pid key with ResolvePidStage.
 * A missing eventCode yields a failed context at once. A failed lookup is replaced by a failed
 * context, so this stage emits a context rather than an error.
 */
package app.deeplink

import app.deeplink.error.InvalidRoutingContextStateException
import app.deeplink.error.PipelineStageFailedException
import app.deeplink.error.ShortCircuitException
import app.deeplink.routing.RoutingContext
import app.deeplink.routing.failWith
import app.appinfo.Product
import app.ui.theme.ConnectivityMonitor
import io.reactivex.Observable

/**
 * Resolves PID from EventCode specified in deeplink.
 */
internal object EventCodeStage : (RoutingContext) -> Observable<RoutingContext> {

    override fun invoke(routingContext: RoutingContext): Observable<RoutingContext> {
        return when (routingContext.data["eventCode"] == null) {
            true -> Observable.just(routingContext.failWith(InvalidRoutingContextStateException("eventCode key not populated.", Throwable())))
            else -> {
                val eventCode = routingContext.data["eventCode"] as String
                val eventUseCase = Product.getInstance().getComponent(ConnectivityMonitor::class.java).eventUseCase()
                // Emitted instead if the event code lookup fails
                val errorEvent = routingContext.failWith(PipelineStageFailedException("Could not find event code specified in deeplink.", ShortCircuitException))
                eventUseCase.forEventCode(eventCode)
                    .map(ResolvePidStage(routingContext))
                    .onErrorReturnItem(errorEvent)
                    .toObservable()
            }
        }
    }
}
