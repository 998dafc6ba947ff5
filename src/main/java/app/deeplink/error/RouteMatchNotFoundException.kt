package app.deeplink.error

/**
 * Thrown when a matching route can not be found.
 */
data class RouteMatchNotFoundException(
    override val message: String,
    override val cause: Throwable? = null
) : Exception(message, cause)
