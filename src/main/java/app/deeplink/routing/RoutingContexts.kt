package app.deeplink.routing

/**
 * Creates a new routing context to track this failure.
 */
fun RoutingContext.failWith(error: Throwable? = null): RoutingContext {
    // With the default null error the state is still Failed, so callers can test state alone.
    return RoutingContext(this, RoutingState.Failed(error))
}

/**
 * Clean exit.
 */
fun RoutingContext.cancelWith(withReason: String): RoutingContext {
    // The new context keeps this one as parent and adds "cancellationReason" to data.
    return RoutingContext(this, RoutingState.Cancelled, hashMapOf("cancellationReason" to withReason))
}

/**
 * Continues the pipeline to the next stage.
 */
fun RoutingContext.withPipelineStage(stageName: String): RoutingContext {
    return RoutingContext(this, RoutingState.Running, hashMapOf("pipelineStage" to stageName))
}

/**
 * Clears the current pipeline state.
 */
fun RoutingContext.clearPipelineStage(): RoutingContext {
    // A null value removes "pipelineStage" from data rather than storing null.
    return RoutingContext(this, RoutingState.Idle, hashMapOf("pipelineStage" to null))
}

/**
 * Continues execution of the pipeline unless routing state is [RoutingState.Failed].
 */
fun RoutingContext.continueUnlessFailed(): RoutingContext {
    return when (state is RoutingState.Failed) {
        // A failed context is returned as is, keeping its error.
        true -> this
        else -> RoutingContext(this, RoutingState.Continued)
    }
}
