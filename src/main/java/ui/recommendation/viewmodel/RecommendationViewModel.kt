package ui.recommendation.viewmodel

/**
 * The match list's sections hold match view models under this name.
 */
typealias RecommendationViewModel = MatchViewModel
