/*
 * Reads the index stored on the pair's query item and ignores the pair's first Int.
 */
package app.navigation.menu

import app.navigation.query.QueryItem
import io.reactivex.functions.Function

internal object ItemIndexSelector : Function<Pair<Int, QueryItem>, Int> {

    override fun apply(t: Pair<Int, QueryItem>): Int = t.second.index
}
