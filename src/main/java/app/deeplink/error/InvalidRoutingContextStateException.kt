package app.deeplink.error

/**
 * Thrown when a [RoutingContext] was not in the expected state.
 */
data class InvalidRoutingContextStateException(
    override val message: String,
    override val cause: Throwable? = null
) : Exception(message, cause)
