/*
 * Logs application-wide lifecycle states at info level under the use case's tag, with a prefix
 * that sets them apart from per-activity lines.
 */
package app.analytics.usecase

import app.analytics.LifeCycle
import com.selbero.azimov.util.Logger
import io.reactivex.functions.Consumer

internal class ApplicationLifecycleLogger(private val useCase: AnalyticsLifecycleUseCase) :
  Consumer<LifeCycle> {
  override fun accept(state: LifeCycle) {
    Logger.info(useCase.tag, "Application lifecycle: $state")
  }
}
