/*
 * Gives the match list its texts by reading the app's string resources through the controller's
 * context. Each property reads its resource again every time it is read.
 */
package app.core.feature.matches.recommendations.presentation

import app.core.feature.matches.recommendations.R
import com.selbero.azimov.Controller

/**
 * The match list's texts, from the app's strings.
 */
class MatchLabels : AnswerSuccessFilter {

    /**
     * Needs the controller to hold a context when a text is read. Nothing is cached, so each call
     * looks the string up again.
     */
    private fun text(id: Int): String = Controller.getContext().getString(id)

    override val title: String? get() = text(R.string.matches_empty_title)
    override val subtitle: String? get() = text(R.string.matches_login_subtitle)
    override val badgeSubtitle: String? get() = text(R.string.matches_badge_subtitle)
    override val profileSubtitle: String? get() = text(R.string.matches_profile_subtitle)
    override val settingsSubtitle: String? get() = text(R.string.matches_settings_subtitle)
    override val tagsSubtitle: String? get() = text(R.string.matches_tags_subtitle)
    override val doneText: String? get() = text(R.string.done)
    override val editText: String? get() = text(R.string.edit)
}
