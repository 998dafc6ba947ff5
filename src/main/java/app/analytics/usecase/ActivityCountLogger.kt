/*
 * Logs each activity count it receives at info level, under the lifecycle use case's tag.
 */
package app.analytics.usecase

import com.selbero.azimov.util.Logger
import io.reactivex.functions.Consumer

internal class ActivityCountLogger(private val useCase: AnalyticsLifecycleUseCase) :
  Consumer<Int> {
  override fun accept(count: Int) {
    Logger.info(useCase.tag, "Activity count: $count")
  }
}
