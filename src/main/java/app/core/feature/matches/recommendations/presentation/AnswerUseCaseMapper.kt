package app.core.feature.matches.recommendations.presentation

import app.core.components.AppInfoSource
import app.matches.ui.HeaderViewFactory

/**
 * The product component that the match list (TagSelectionPresenter) is built from; a product
 * registers one under this class.
 */
interface AnswerUseCaseMapper : AppInfoSource {

    /** The texts of the list's empty states and bottom bar. */
    val labels: AnswerSuccessFilter

    /** The recommendations the list shows and the settings they are mapped with. */
    val useCases: MatchUseCases

    /** Builds the header above the list. */
    val viewAttacher: HeaderViewFactory
}
