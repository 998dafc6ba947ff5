/*
 * A plain data holder for ApiRecommendation; DefaultRatingSubmitter builds one from an app
 * recommendation before reporting it to an api.
 */
package app.recommendations.model

import recommendations.RecommendationObjectType

data class DefaultApiRecommendation(override val objectId: String, override val objectType: RecommendationObjectType, override val recommendationType: String, override val recommendationPhrase: String?, override val recommendationSerials: Collection<String>?) :
        ApiRecommendation
