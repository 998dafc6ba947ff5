/*
 * Keeps only roles whose id equals the id captured at construction; IdFilter builds one matcher
 * per query item.
 */
package app.navigation.menu

import app.navigation.query.QueryRole
import io.reactivex.functions.Predicate

internal class IdMatcher(private val id: Int) : Predicate<QueryRole> {

    override fun test(role: QueryRole): Boolean =
        role.id == id
}
