package app.core.feature.matches.recommendations.presentation

import app.core.components.AppInfoSource

/**
 * The product component that the match list (TagSelectionPresenter) is built from; a product
 * registers one under this class.
 */
interface AnswerUseCaseMapper : AppInfoSource
