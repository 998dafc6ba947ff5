/*
 * Exposes the recommendations feature as factories for its use cases, plus the registry in which
 * API implementations are registered. RecommendationsAppComponent implements it, and
 * RecommendationSyncHelper looks it up through Product.
 */
package recommendations.app

import app.core.components.AppInfoSource
import app.recommendations.model.ApiRegistry
import recommendation.usecase.LoginSyncUseCase
import recommendation.usecase.RatingSubmitter
import recommendation.usecase.RecommendationsFetcher
import recommendations.app.usecase.RecommendationsHider

interface RecommendationsComponent : AppInfoSource {
	fun createSyncer(): LoginSyncUseCase

	fun createLoader(): RecommendationsHider

	fun createProvider() : RatingSubmitter

	fun createManager(): RecommendationsFetcher

	fun createConfig(): RecommendationConfig

	val stateStore: ApiRegistry
}
