package app.roles.store

import io.reactivex.functions.Predicate

/**
 * A false result is dropped, which turns the deletion Single into an empty Maybe.
 */
object SuccessFilter : Predicate<Boolean> {
    override fun test(success: Boolean): Boolean {
        // Only pass on a successful deletion
        return success
    }
}
