/*
 * A long press starts the selection action mode through the owner's activity and selects the
 * pressed view. During an active mode it returns false, leaving the press unconsumed.
 */
package app.matches.ui

import android.view.View

internal class MatchLongClickListener(private val owner: MatchesFragment)
    : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        if (owner.actionMode != null) {
            return false
        }

        val activity = owner.activityReference.get()
        // If the activity reference is empty, actionMode stays null, yet the view is still toggled
        // below.
        owner.actionMode = activity?.startSupportActionMode(owner.actionModeCallback)

        owner.toggleSelection(view)

        return true
    }

}
