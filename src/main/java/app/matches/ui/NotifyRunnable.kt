/*
 * Rx action that pushes true into the owner's refreshSubject each time it runs.
 */
package app.matches.ui

import io.reactivex.functions.Action

internal class NotifyRunnable(private val owner: MatchesFragment) : Action {

    override fun run() {
        owner.refreshSubject.onNext(true)
    }

}
