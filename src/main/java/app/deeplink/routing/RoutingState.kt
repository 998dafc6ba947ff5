/*
 * Closed set of states a routing context can be in; only Failed carries data, an optional error.
 */
package app.deeplink.routing

sealed class RoutingState {
    /**
     * Default state of a new routing context.
     */
    object Initial : RoutingState()
    object Completed : RoutingState()
    object Running : RoutingState()
    object Idle : RoutingState()
    object Cancelled : RoutingState()
    object Continued : RoutingState()
    data class Failed(val error: Throwable?) : RoutingState()
}
