/*
 * Dialog button handler that accepts the match by calling setMatchStatus with true, whichever
 * button index arrives.
 */
package app.matches.ui

import android.content.DialogInterface
import recommendation.usecase.Recommendation

internal class ConfirmMatchListener(private val match: Recommendation,
                                  private val owner: MatchesFragment)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.setMatchStatus(match, true)
    }
}
