/*
 * Declares the recommendation settings that the use cases read; SettingsRecommendationConfig fills
 * them and converts second-based settings into milliseconds.
 */
package recommendations.app

import recommendation.usecase.SyncDTO

interface RecommendationConfig {
	val startOffsetMillis: Long
	val syncTypes: Set<SyncDTO>
	val respectsPermissions: Boolean
	val showAttendeeThumbnail: Boolean
	val isOnNowEnabled: Boolean
	val matchCriteria: List<String>
	val fillsRandomly: Boolean
	val matchMapping: Map<String, String>
	val hideWithTimeRemainingMillis: Long
}
