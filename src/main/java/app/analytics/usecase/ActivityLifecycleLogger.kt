/*
 * Logs each per-activity lifecycle state at info level, under the lifecycle use case's tag, with a
 * prefix marking it as activity-level.
 */
package app.analytics.usecase

import app.analytics.LifeCycle
import com.selbero.azimov.util.Logger
import io.reactivex.functions.Consumer

internal class ActivityLifecycleLogger(private val useCase: AnalyticsLifecycleUseCase) :
  Consumer<LifeCycle> {
  override fun accept(state: LifeCycle) {
    Logger.info(useCase.tag, "Activity lifecycle: $state")
  }
}
