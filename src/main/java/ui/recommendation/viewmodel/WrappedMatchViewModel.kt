package ui.recommendation.viewmodel

/**
 * A match view model that stands in for another one and hands every call on to it.
 */
class WrappedMatchViewModel(val model: MatchViewModel) : MatchViewModel by model
