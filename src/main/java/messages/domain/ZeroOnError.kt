/*
 * RxJava error mapper that ignores the Throwable and always yields 0 for the unread count.
 */
package messages.domain

import io.reactivex.functions.Function

object ZeroOnError : Function<Throwable, Int> {

    override fun apply(it: Throwable): Int = 0
}
