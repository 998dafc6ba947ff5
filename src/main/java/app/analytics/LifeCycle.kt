package app.analytics

/**
 * The lifecycle states that ActivityLifecycleObserver reports, under the short name that the use
 * cases import.
 */
typealias LifeCycle = ActivityLifecycleObserver.LifeCycleState
