package app.matches.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.selbero.azimov.util.ReplaceInfoUtil
import ui.recommendation.viewmodel.MatchViewModel

/**
 * The card of one match. A tap goes to the listener, or without one opens the match's object.
 */
class MatchView(context: Context, val match: MatchViewModel) : FrameLayout(context), View.OnClickListener {

    interface Listener {
        fun onMatchClick(matchView: MatchView)
    }

    var listener: Listener? = null

    init {
        setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val listener = this.listener
        if (listener != null) {
            listener.onMatchClick(this)
        } else {
            ReplaceInfoUtil.post(match.dataObject)
        }
    }
}
