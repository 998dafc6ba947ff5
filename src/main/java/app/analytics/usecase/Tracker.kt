/*
 * Declares tracking a TrackableEvent; the default transformer returns the event unchanged.
 */
package app.analytics.usecase

interface Tracker {
    fun <T: TrackableEvent> track(event: T, transformer: (T) -> T = {it})
}
