/*
 * Last step of a screen send: hands the mapped Screen to the component's analytics manager on the
 * computation scheduler.
 */
package app.analytics.usecase

import app.analytics.core.Screen
import io.reactivex.functions.Consumer

internal class ScreenTrackSubscriber(private val useCase: DefaultAnalyticsScreenUseCase) :
  Consumer<Screen> {
  override fun accept(screen: Screen) {
    useCase.analyticsComponent.analyticsManager.screen(screen)
  }
}
