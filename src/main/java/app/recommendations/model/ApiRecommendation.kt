/*
 * Describes one recommendation returned by an api: its type label, the target object's type and
 * id, and optional serials and phrase.
 */
package app.recommendations.model

import recommendations.RecommendationObjectType

/**
 * A recommendation fetched from an API, unwrapped
 */
interface ApiRecommendation {

    companion object
    val recommendationType: String
    val objectType: RecommendationObjectType
    val objectId: String
    val recommendationSerials: Collection<String>?
    val recommendationPhrase: String?
}
