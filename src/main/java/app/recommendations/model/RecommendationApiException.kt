package app.recommendations.model

/**
 * Exception thrown when an api error occurs
 */
class RecommendationApiException(message: String?) : RuntimeException(message)
