/*
 * Converts recommendation lists field by field in both directions, using ObjectTypeMapper to map
 * between sources and object types.
 */
package recommendation.usecase

/**
 * Converts between use-case recommendations and repository recommendations.
 */
open class DefaultPolicy {

    open fun transform(list: List<Recommendation>): List<recommendations.Recommendation> =
        list.map {
            // phrase and serials become the repository's recommendationPhrase and
            // recommendationIds, and transformFromRaw maps them back.
            recommendations.Recommendation(it.objectId, ObjectTypeMapper.map(it.source), it.recommendationType,
                it.phrase, it.serials)
        }

    open fun transformFromRaw(list: List<recommendations.Recommendation>): List<Recommendation> =
        list.map {
            Recommendation(it.objectId, ObjectTypeMapper.toSource(it.objectType), it.recommendationType,
                it.recommendationPhrase, it.recommendationIds)
        }
}
