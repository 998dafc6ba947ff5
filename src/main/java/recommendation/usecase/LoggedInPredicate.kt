/*
 * Passes only true values, so sync runs only when logged in.
 */
package recommendation.usecase

import io.reactivex.functions.Predicate

internal object LoggedInPredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean = it
}
