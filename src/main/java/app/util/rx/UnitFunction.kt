/*
 * An RxJava Function that maps any input to Unit, discarding the value.
 */
package app.util.rx

import io.reactivex.functions.Function

object UnitFunction : Function<Any?, Unit> {
    override fun apply(t: Any) {
        // noop
    }
}
