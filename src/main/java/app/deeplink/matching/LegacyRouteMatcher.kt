package app.deeplink.matching

import java.net.URI

/**
 * Takes every link that names no event (/debug, /testing_show_all_pids, /first-screen and the
 * screens of the current event). The path with the query goes into "rawPath", the query
 * parameters into the data by name.
 */
class LegacyRouteMatcher : RouteMatcher {

    override fun match(uri: URI): RouteMatcher.Match {
        val path = uri.path.orEmpty()
        if (EventRouteMatcher.isEventPath(path)) {
            return RouteMatcher.Match(false)
        }
        val updates = HashMap<String, Any?>(RouteMatcher.queryParameters(uri))
        updates["rawPath"] = RouteMatcher.pathWithQuery(path.ifEmpty { "/" }, uri)
        return RouteMatcher.Match(true, updates)
    }

    override fun equals(other: Any?): Boolean = other is LegacyRouteMatcher

    override fun hashCode(): Int = LegacyRouteMatcher::class.hashCode()
}
