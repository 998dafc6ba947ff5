/*
 * Filter settings: a nullable on-now flag and optional object ids.
 */
package recommendation.usecase

data class Filter @JvmOverloads constructor(val showOnNow: Boolean?, val objectIds: List<String>? = null)
