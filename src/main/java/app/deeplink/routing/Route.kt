package app.deeplink.routing

/**
 * Represents a deep-link route with the specified path
 */
data class Route(val path: String, val description: String, val action: (RoutingContext) -> RoutingContext)
