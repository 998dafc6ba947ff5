package app.deeplink.error

/**
 * Represents an optional step to short circuit the router.
 */
object ShortCircuitException : Exception()
