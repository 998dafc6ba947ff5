package app.deeplink

import app.deeplink.routing.RoutingContext
import app.core.ui.pid.PidResponse
import app.core.ui.pid.PidResponseMapper
import io.reactivex.functions.Function

/**
 * Stores the pid mapped from the resolved event under the "pid" key.
 */
internal class ResolvePidStage(private val routingContext: RoutingContext) : Function<PidResponse, RoutingContext> {
    override fun apply(pidResponse: PidResponse): RoutingContext {
        val pid = PidResponseMapper.toEventItem(pidResponse)
        // Builds on the context captured at construction, so only the "pid" key changes.
        return routingContext.withUpdates(mapOf("pid" to pid));
    }
}
