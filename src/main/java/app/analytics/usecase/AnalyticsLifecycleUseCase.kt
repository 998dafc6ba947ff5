/*
 * Turns the activity lifecycle stream into app-level analytics events. start builds a single Rx
 * chain. The chain logs each lifecycle state and throttles it through ThrottledSequenceOperator
 * with a 5000 ms window and the listed states. It then filters the states, maps them to counts and
 * keeps a running total with scan. The total is mapped to an application state and delivered to
 * LifeCycleReceiver. dispatchState tracks only STARTED and STOPPED in the analytics store.
 */
package app.analytics.usecase

import app.analytics.ActivityLifecycleObserver
import app.analytics.AnalyticsComponent
import java.util.concurrent.TimeUnit

open class AnalyticsLifecycleUseCase(
        private val analyticsComponent: AnalyticsComponent,
        private val activityMetrics: ActivityLifecycleObserver
) {

    internal val tag = "AnalyticsLifecycleUseCase"

    private val stoppedStates = listOf(
            ActivityLifecycleObserver.LifeCycleState.STOPPED_CONFIG_CHANGE,
            ActivityLifecycleObserver.LifeCycleState.DESTROYED,
            ActivityLifecycleObserver.LifeCycleState.CREATED_SAVED,
            ActivityLifecycleObserver.LifeCycleState.STARTED)

    private var disposable: io.reactivex.disposables.Disposable? = null

    open fun start() {
        // Repeated start calls reuse the first subscription; the disposable is only ever assigned
        // here, so a second chain is never built.
        if (disposable == null) {
            // Both distinctUntilChanged steps drop repeats, so an unchanged running total or
            // unchanged derived state emits nothing further downstream.
            disposable = activityMetrics.lifeCycleStream()
                    .doOnNext(ActivityLifecycleLogger(this))
                    .lift(ThrottledSequenceOperator(5000, TimeUnit.MILLISECONDS, stoppedStates))
                    .filter(LifeCycleFilter)
                    .map(LifeCycleToCount)
                    .scan(IntSum)
                    .distinctUntilChanged()
                    .doOnNext(ActivityCountLogger(this))
                    .map(ActivityCountToState)
                    .distinctUntilChanged()
                    .doOnNext(ApplicationLifecycleLogger(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .subscribe(LifeCycleReceiver(this),
                            ErrorLogger(this))
        }
    }

    internal fun dispatchState(lifeCycleState: ActivityLifecycleObserver.LifeCycleState) {
        // Any other state yields null, and nothing is tracked.
        val event: TrackableEvent? = when (lifeCycleState) {
            ActivityLifecycleObserver.LifeCycleState.STARTED -> ApplicationOpenedEvent()
            ActivityLifecycleObserver.LifeCycleState.STOPPED -> ApplicationBackgroundedEvent()
            else -> null
        }

        if (event != null) {
            analyticsComponent.store.track(event)
        }
    }
}
