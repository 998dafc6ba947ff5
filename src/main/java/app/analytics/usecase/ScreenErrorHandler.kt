/*
 * Logs the message of a failed screen send as an error, tagged with the screen use case's name.
 */
package app.analytics.usecase

import com.selbero.azimov.util.Logger
import io.reactivex.functions.Consumer

internal class ScreenErrorHandler(private val useCase: DefaultAnalyticsScreenUseCase) :
  Consumer<Throwable> {
  override fun accept(e: Throwable) {
    Logger.error(useCase.useCaseName, e.message)
  }
}
