/*
 * Declares tracking a ScreenView together with a transformer of the same type.
 */
package app.analytics.usecase

interface ScopedTracker {
    fun <T: ScreenView> track(event: T, transformer: (T) -> T)
}
