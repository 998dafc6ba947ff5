/*
 * Forwards each lifecycle state it receives to the use case's dispatchState method.
 */
package app.analytics.usecase

import app.analytics.LifeCycle
import io.reactivex.functions.Consumer

internal class LifeCycleReceiver(private val useCase: AnalyticsLifecycleUseCase) :
  Consumer<LifeCycle> {
  override fun accept(state: LifeCycle) {
    useCase.dispatchState(state)
  }
}
