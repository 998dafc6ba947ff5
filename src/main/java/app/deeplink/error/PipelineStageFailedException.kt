package app.deeplink.error

/**
 * Thrown when a pipeline action fails.
 */
data class PipelineStageFailedException(
    override val message: String,
    override val cause: Throwable?
) : Exception(message, cause)
