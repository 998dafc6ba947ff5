package app.util

import d.a.a_2
import d.a.h_2
import d.a.i_2
import d.a.j_2

import java.util.concurrent.Callable

/**
 * source is handed the emitter each time the inner callback runs.
 */
internal fun <T> createFlowable(source: (emitter: i_2<T>) -> Unit): h_2<T> {
    return h_2.a(
        Callable {
            h_2.a(
                j_2<T> {
                    source(it)
                },
                a_2.BUFFER
            )
        }
    )
}
