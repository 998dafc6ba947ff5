/*
 * Sends screen views to the analytics manager, anonymizing them first when the settings require
 * it. The conversion to a Screen and the manager call run asynchronously on the computation
 * scheduler, and failures are only logged under this use case's name.
 */
package app.analytics.usecase

import app.analytics.AnalyticsComponent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DefaultAnalyticsScreenUseCase(internal val analyticsComponent: AnalyticsComponent) :
  ScopedTracker {
  /**
   * Used as the log tag by ScreenErrorHandler.
   */
  internal val useCaseName = "DefaultAnalyticsScreenUseCase"

  override fun <T : ScreenView> track(screenView: T, anonymize: (T) -> T) {
    val screenToSend =
      if (analyticsComponent.settings.isAnonymous) anonymize(screenView) else screenView
    send(screenToSend)
  }

  private fun send(screenView: ScreenView?) {
    if (screenView != null) {
      Single.just(screenView)
        .map(ScreenMapper)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe(
          ScreenTrackSubscriber(this),
          ScreenErrorHandler(this)
        )
    }
  }
}
