/*
 * Adds two integers; for example, a running count of 2 plus a step of -1 gives 1.
 */
package app.analytics.usecase

import io.reactivex.functions.BiFunction

internal object IntSum : BiFunction<Int, Int, Int> {
  override fun apply(t1: Int, t2: Int): Int {
    return t1 + t2
  }
}
