package app.deeplink.error

/**
 * Represents an exception which aborts the routing pipelines.
 */
object AbortRoutingException : Exception()
