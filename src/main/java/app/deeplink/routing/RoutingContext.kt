/*
 * Immutable snapshot of a deep-link routing step: URL, effective path, state and key-value data,
 * where each derived copy can point back to the context it came from.
 */
package app.deeplink.routing

import java.net.URI

open class RoutingContext(val url: URI, path: String? = null, val state: RoutingState = RoutingState.Initial, val data: Map<String, Any?> = emptyMap(), val parent: RoutingContext? = null) {

    /**
     * Derives a child context with a new state: it keeps url and path, merges updates into data
     * and records the source as parent.
     */
    constructor(routingContext: RoutingContext, state: RoutingState, updates: Map<String, Any?>? = null) : this(routingContext.url, routingContext.path, state, mergeData(routingContext.data, updates), routingContext)

    val path: String = if (path == null) url.path else path

    /**
     * Immutability convenience. Defensive copy this routing context, enriching with new data.
     */
    fun withUpdates(updates: Map<String, Any?>) = RoutingContext(url, path, state, mergeData(data, updates), parent)

    companion object {

        // A null value in updates removes that key.
        private fun mergeData(data: Map<String, Any?>, updates: Map<String, Any?>?): Map<String, Any?> {
            return if (updates == null) {
                data;
            } else {
                val newData = data.toMutableMap()
                for (entry in updates) {
                    // Example: data {a=1, b=2} with updates {b=null, c=3} gives {a=1, c=3}.
                    if (entry.value != null) {
                        newData[entry.key] = entry.value
                    } else {
                        newData.remove(entry.key)
                    }
                }
                newData.toMap()
            }
        }
    }
}
