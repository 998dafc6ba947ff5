package app.analytics.usecase

import app.analytics.ActivityLifecycleObserver
import app.analytics.AnalyticsComponent
import java.util.concurrent.TimeUnit

open class AnalyticsLifecycleUseCase(
        private val analyticsComponent: AnalyticsComponent,
        private val activityMetrics: ActivityLifecycleObserver
) {

    internal val tag = "AnalyticsLifecycleUseCase"

    /**
     * States given to the ThrottledSequenceOperator, which uses a 5000 ms window in start().
     */
    private val stoppedStates = listOf(
            ActivityLifecycleObserver.LifeCycleState.STOPPED_CONFIG_CHANGE,
            ActivityLifecycleObserver.LifeCycleState.DESTROYED,
            ActivityLifecycleObserver.LifeCycleState.CREATED_SAVED,
            ActivityLifecycleObserver.LifeCycleState.STARTED)

    private var disposable: io.reactivex.disposables.Disposable? = null

    open fun start() {
        // start() builds the pipeline only once; repeat calls do nothing while disposable is set.
        if (disposable == null) {
            disposable = activityMetrics.lifeCycleStream()
                    .a(ActivityLifecycleLogger(this))
                    .a(ThrottledSequenceOperator(5000, TimeUnit.MILLISECONDS, stoppedStates))
                    .a(LifeCycleFilter)
                    .e(LifeCycleToCount)
                    .a(IntSum)
                    .c()
                    .a(ActivityCountLogger(this))
                    .e(ActivityCountToState)
                    .c()
                    .a(ApplicationLifecycleLogger(this))
                    .b(io.reactivex.schedulers.Schedulers.computation())
                    .a(LifeCycleReceiver(this),
                            ErrorLogger(this))
        }
    }

    internal fun dispatchState(lifeCycleState: ActivityLifecycleObserver.LifeCycleState) {
        // Only STARTED and STOPPED map to an event. Every other state yields null and nothing is
        // tracked.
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
