package app.matches.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.feature.matches.recommendations.R
import app.core.feature.matches.recommendations.presentation.ui.viewmodel.EmptyStateMapper
import com.selbero.azimov.favorite2.Nav
import recommendation.usecase.RecommendationSource
import ui.recommendation.viewmodel.MatchViewModel

/**
 * Makes the card of a match: the object's name, subtitle, picture and tags. In the match list
 * (owner) a tap opens the match or, in action mode, selects it; a long press starts action mode.
 */
open class TagAdapter @JvmOverloads constructor(private val activity: Activity,
                      private val eventInfo: Nav,
                      private val eventName: String?,
                      private val tags: List<RecommendationSource>,
                      private val owner: MatchesFragment? = null) {

    open fun createView(model: MatchViewModel, parent: ViewGroup): MatchView {
        val view = MatchView(activity, model)
        LayoutInflater.from(activity).inflate(R.layout.item_match_card, view, true)
        MatchCardHolder(view, EmptyStateMapper(model), activity, eventInfo).bind()
        if (owner != null) {
            view.listener = MatchSelectionListener(owner)
            view.setOnLongClickListener(MatchLongClickListener(owner))
        }
        return view
    }
}
