/*
 * Adapts a Kotlin function to RxJava's Function so concatMap accepts it.
 */
package app.mvi.viewmodel

import io.reactivex.functions.Function

internal class MapIntentFunction<A : Any, R : Any>(private val mapper: (A) -> R) : Function<A, R> {
    override fun apply(t: A): R = mapper(t)
}
