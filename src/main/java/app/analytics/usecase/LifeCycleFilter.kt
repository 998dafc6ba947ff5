/*
 * Keeps only STARTED, STOPPED and STOPPED_CONFIG_CHANGE, the states that LifeCycleToCount maps to
 * a nonzero step.
 */
package app.analytics.usecase

import app.analytics.LifeCycle
import io.reactivex.functions.Predicate

internal object LifeCycleFilter : Predicate<LifeCycle> {
  override fun test(it: LifeCycle): Boolean {
    return it === LifeCycle.STARTED ||
      it === LifeCycle.STOPPED ||
      it === LifeCycle.STOPPED_CONFIG_CHANGE
  }
}
