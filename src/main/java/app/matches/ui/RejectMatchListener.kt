/*
 * Dialog button handler that rejects the match by calling setMatchStatus with false, whichever
 * button index arrives.
 */
package app.matches.ui

import android.content.DialogInterface
import recommendation.usecase.Recommendation

internal class RejectMatchListener(private val match: Recommendation,
                                 private val owner: MatchesFragment)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.setMatchStatus(match, false)
    }
}
