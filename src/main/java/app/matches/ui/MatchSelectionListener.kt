/*
 * MatchView callback that toggles the view's selection during an action mode and otherwise opens
 * its match through the owner.
 */
package app.matches.ui

internal class MatchSelectionListener(private val owner: MatchesFragment)
    : MatchView.Listener {

    override fun onMatchClick(matchView: MatchView) {
        if (owner.actionMode != null) {
            owner.toggleSelection(matchView)
        } else {
            owner.openMatch(matchView.match)
        }
    }

}
