/*
 * Routes a tap on a match. During an action mode the view's selection is toggled; otherwise the
 * MatchView handles the click itself.
 */
package app.matches.ui

import android.view.View

internal class MatchClickListener(private val owner: MatchesFragment)
    : View.OnClickListener {

    override fun onClick(view: View) {
        if (owner.actionMode != null) {
            owner.toggleSelection(view)
        } else {
            (view as MatchView).onClick(view)
        }
    }

}
