/*
 * Predicate that passes only SyncResult.ErrorResult items, feeding the error branch of the sync
 * split.
 */
package app.survey.repository

import app.survey.repository.remote.SyncResult
import io.reactivex.functions.Predicate

internal object ErrorResultFilter: Predicate<SyncResult> {
    override fun test(it: SyncResult): Boolean {
        return it is SyncResult.ErrorResult
    }
}
