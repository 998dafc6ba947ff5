package app.deeplink.matching

import java.net.URI

/**
 * Decides whether a router takes a link, and what the link carries into the routing context.
 */
interface RouteMatcher {

    /**
     * The result of a match: [matches] tells whether the router takes the link; [updates] are
     * merged into the routing context's data before it is routed.
     */
    data class Match(val matches: Boolean, val updates: Map<String, Any?> = emptyMap())

    fun match(uri: URI): Match

    companion object {
        /**
         * The link's query parameters, decoded, in the order they appear.
         */
        fun queryParameters(uri: URI): Map<String, String> {
            val query = uri.rawQuery ?: return emptyMap()
            val params = LinkedHashMap<String, String>()
            for (pair in query.split('&')) {
                if (pair.isEmpty()) continue
                val index = pair.indexOf('=')
                val key = if (index < 0) pair else pair.substring(0, index)
                val value = if (index < 0) "" else pair.substring(index + 1)
                params[java.net.URLDecoder.decode(key, "UTF-8")] = java.net.URLDecoder.decode(value, "UTF-8")
            }
            return params
        }

        /**
         * The path with the link's query appended, as the app's screens read it.
         */
        fun pathWithQuery(path: String, uri: URI): String =
            if (uri.rawQuery.isNullOrEmpty()) path else path + "?" + uri.rawQuery
    }
}
