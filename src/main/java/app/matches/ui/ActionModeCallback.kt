/*
 * Drives the contextual delete mode for the matches list. On delete, each selected view's match is
 * logged as a "Hide Match" event, the owner fragment hides the matches, and the mode is finished.
 * However the mode ends, the owner's actionMode reference is cleared, and the selected views are
 * deactivated and removed.
 */
package app.matches.ui

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.core.analytics.events.SettingsEvent
import app.recommendations.R

class ActionModeCallback internal constructor(private val owner: MatchesFragment) : ActionMode.Callback {

    public override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_delete, menu)
        return true
    }

    public override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_delete) {

            val matches = owner.selectedViews
                    .map({ view -> view.match })

            for (match in matches) {
                val title = match.title
                owner.eventSink.log(SettingsEvent(owner.screenName, "Hide Match", title))
            }

            owner.onMatchesHidden(matches)
            // Finishing calls onDestroyActionMode, which empties selectedViews, so the matches
            // must be read before this point.
            owner.actionMode?.finish()
            return true
        } else {
            return false
        }
    }

    public override fun onDestroyActionMode(mode: ActionMode) {
        owner.actionMode = null

        for (view in owner.selectedViews) {
            view.setActivated(false)
        }
        owner.selectedViews.clear()
    }

    /**
     * Returning false tells the framework that the menu needs no update.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }
}
