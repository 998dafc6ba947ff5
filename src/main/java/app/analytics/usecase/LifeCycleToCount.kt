/*
 * Turns a state into a count step: STARTED adds one, either kind of stop subtracts one, and any
 * other state gives zero.
 */
package app.analytics.usecase

import app.analytics.LifeCycle
import io.reactivex.functions.Function

internal object LifeCycleToCount : Function<LifeCycle, Int> {
  override fun apply(it: LifeCycle): Int = when (it) {
    LifeCycle.STARTED -> 1
    LifeCycle.STOPPED, LifeCycle.STOPPED_CONFIG_CHANGE -> -1
    else -> 0
  }
}
