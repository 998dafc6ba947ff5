/*
 * Reads match recommendations through getRecommendations when the query is filtered and through
 * fetchLocal otherwise, then renames or drops each record's type using the configured mapping and
 * converts the rest to use-case recommendations.
 */
package recommendation.usecase

import io.reactivex.Observable
import recommendations.RecommendationsDataSource
import recommendations.app.RecommendationConfig

/**
 * Recommendations use case that manipulates matches data
 */
class MatchesRecommendationsUseCase(
        config: RecommendationConfig,
        private val matchesRepository: RecommendationsDataSource,
        internal val transformer: DefaultPolicy
)
    : RecommendationsUseCase {

    /**
     * Keys join the object type and the recommendation type with ":::"; values give the
     * recommendation type to use instead.
     */
    private val typeMap = config.matchMapping

    override fun getRecommendations(query: RecommendationQuery): Observable<List<Recommendation>> {
        return if (query.isFiltered) {
            matchesRepository
                    .getRecommendations(
                            query.source,
                            objectTypes = ObjectTypeMapper.map(query.sources))
        } else {
            matchesRepository
                    .fetchLocal(
                            query.source,
                            objectTypes = ObjectTypeMapper.map(query.sources))
        }
                .map(TransformFunction(this))
                .map(FromRawFunction(this))
    }

    internal fun mapTypes(list: List<recommendations.Recommendation>): List<recommendations.Recommendation> =
        ArrayList<recommendations.Recommendation>().apply {
            list.forEach {
                // Unmapped records are dropped, not passed through. For example, object type "a"
                // with recommendation type "b" is kept only if key "a:::b" exists, and it is
                // copied with the mapped type.
                typeMap[it.objectType.type + ":::" +it.recommendationType]?.let { type ->
                    add(it.copy(recommendationType = type))
                }
            }
        }

}
