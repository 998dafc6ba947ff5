/*
 * Copies type and subtype between RecommendationSource and RecommendationObjectType, one item or a
 * whole list at a time.
 */
package recommendation.usecase

import recommendations.RecommendationObjectType

/**
 * Maps use-case sources to the repository's object types.
 */
object ObjectTypeMapper {

    fun map(source: RecommendationSource): RecommendationObjectType =
        RecommendationObjectType(source.type, source.subtype)

    fun map(sources: List<RecommendationSource>): List<RecommendationObjectType> = sources.map { map(it) }

    fun toSource(objectType: RecommendationObjectType): RecommendationSource =
        RecommendationSource(objectType.type, objectType.subtype)
}
