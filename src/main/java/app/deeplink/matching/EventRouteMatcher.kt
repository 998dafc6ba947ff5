package app.deeplink.matching

import java.net.URI

/**
 * Takes the links that name an event: /event/{eventCode}/{screen path}. The event code goes into
 * "eventCode", the screen path (with the query) into "rawPath", and the query parameters (a
 * passwordless login's "token" and "refresh", for instance) into the data by name.
 */
class EventRouteMatcher : RouteMatcher {

    override fun match(uri: URI): RouteMatcher.Match {
        val path = uri.path.orEmpty()
        if (!isEventPath(path)) {
            return RouteMatcher.Match(false)
        }
        val rest = path.removePrefix(PREFIX)
        val slash = rest.indexOf('/')
        val eventCode = if (slash < 0) rest else rest.substring(0, slash)
        val screenPath = if (slash < 0) "/" else rest.substring(slash)
        val updates = HashMap<String, Any?>(RouteMatcher.queryParameters(uri))
        updates["eventCode"] = eventCode
        updates["rawPath"] = RouteMatcher.pathWithQuery(screenPath, uri)
        return RouteMatcher.Match(true, updates)
    }

    override fun equals(other: Any?): Boolean = other is EventRouteMatcher

    override fun hashCode(): Int = EventRouteMatcher::class.hashCode()

    companion object {
        private const val PREFIX = "/event/"

        fun isEventPath(path: String): Boolean =
            path.startsWith(PREFIX) && path.length > PREFIX.length && path[PREFIX.length] != '/'
    }
}
