/*
 * Wraps an emitter callback in a Flowable, and the defer makes each subscriber get its own
 * emitter. Items are buffered without limit under backpressure.
 */
package app.util

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import java.util.concurrent.Callable

internal fun <T> createFlowable(source: (emitter: FlowableEmitter<T>) -> Unit): Flowable<T> {
    return Flowable.defer(
        Callable {
            Flowable.create(
                FlowableOnSubscribe<T> {
                    source(it)
                },
                BackpressureStrategy.BUFFER
            )
        }
    )
}
