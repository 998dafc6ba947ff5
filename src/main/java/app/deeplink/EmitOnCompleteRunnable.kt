/*
 * Finishes a pending AttendeeLoginCheck by emitting the owner's unchanged routing context, then
 * completing the emitter.
 */
package app.deeplink

import app.deeplink.routing.RoutingContext
import io.reactivex.ObservableEmitter

/**
 * On complete callback.
 */
internal class EmitOnCompleteRunnable(private val owner: AttendeeLoginCheck, private val emitter: ObservableEmitter<RoutingContext>) : Runnable {
    override fun run() {
        emitter.onNext(owner.routingContext)
        emitter.onComplete();
    }
}
