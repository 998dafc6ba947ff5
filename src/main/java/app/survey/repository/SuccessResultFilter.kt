/*
 * Predicate that passes only SyncResult.SuccessResult items, feeding the success branch of the
 * sync split.
 */
package app.survey.repository

import app.survey.repository.remote.SyncResult
import io.reactivex.functions.Predicate

internal object SuccessResultFilter: Predicate<SyncResult> {
    override fun test(it: SyncResult): Boolean {
        return it is SyncResult.SuccessResult
    }
}
