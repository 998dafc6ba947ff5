package c.d.f.h.uri

import android.net.Uri

object UriParams {

    // Prepends a placeholder scheme so that the uri is parsed as hierarchical and its query can be read
    private fun withScheme(uri: Uri): Uri = Uri.parse("abc://" + uri.toString())

    /**
     * Construct a Map of the query parameters provided with the given [Uri]
     */
    fun queryParams(uri: Uri): Map<String, String> {

        val prependedUri = withScheme(uri)
        // Query methods throw on an opaque uri, so return an empty map instead.
        if (prependedUri.isOpaque) {
            return mapOf()
        }

        // A name repeated in the query yields one entry, holding its first value.
        return prependedUri.queryParameterNames.associateBy({ it }, { prependedUri.getQueryParameter(it) ?: "" })
    }

    /**
     * Returns a query parameter with the given [parameterName] from the given [Uri]
     */
    fun queryParam(uri: Uri, parameterName: String): String? {
        val prependedUri = withScheme(uri)

        if (prependedUri.isOpaque) {
            return null
        }

        return prependedUri.getQueryParameter(parameterName)
    }
}
