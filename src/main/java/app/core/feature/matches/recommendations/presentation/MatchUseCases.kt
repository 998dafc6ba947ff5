package app.core.feature.matches.recommendations.presentation

import recommendations.app.RecommendationConfig
import recommendations.app.RecommendationsComponent

/**
 * The match list's use cases, from the product's recommendations component.
 */
class MatchUseCases(private val component: RecommendationsComponent) {

    val formatter: RecommendationConfig
        get() = component.createConfig()

    val recommendationsUseCase: MatchRecommendationsUseCase
        get() = MatchRecommendationsUseCase(component.createManager())
}
