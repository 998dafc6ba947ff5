/*
 * Returns each query item unchanged, for operators that require a mapping function.
 */
package app.navigation.menu

import app.navigation.query.QueryItem
import io.reactivex.functions.Function

internal object ItemIdentity : Function<QueryItem, QueryItem> {

    override fun apply(it: QueryItem): QueryItem = it
}
