/*
 * Logs a stream failure's message as an error under the lifecycle use case's tag.
 */
package app.analytics.usecase

import com.selbero.azimov.util.Logger
import io.reactivex.functions.Consumer

internal class ErrorLogger(private val useCase: AnalyticsLifecycleUseCase) :
  Consumer<Throwable> {
  override fun accept(e: Throwable) {
    Logger.error(useCase.tag, e.message)
  }
}
