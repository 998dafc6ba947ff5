/*
 * Rx action that applies the enabled flag fixed at construction to the owner's selection state.
 */
package app.matches.ui

import io.reactivex.functions.Action

internal class ToggleRunnable(private val owner: MatchesFragment,
                            private val enabled: Boolean)
    : Action {

    override fun run() {
        owner.setSelectionEnabled(enabled)
    }

}
