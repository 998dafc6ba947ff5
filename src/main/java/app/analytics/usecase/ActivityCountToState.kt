/*
 * Maps an activity count to a state: 2 gives STARTED, while 0 or a negative count gives STOPPED.
 */
package app.analytics.usecase

import app.analytics.LifeCycle
import io.reactivex.functions.Function

internal object ActivityCountToState : Function<Int, LifeCycle> {
  override fun apply(it: Int): LifeCycle {
    return if (it > 0) LifeCycle.STARTED else LifeCycle.STOPPED
  }
}
