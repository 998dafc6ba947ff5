/*
 * Logs completion of a recommendation sync started by RecommendationSyncHelper.
 */
package recommendations.app

import com.selbero.azimov.util.Logger
import io.reactivex.functions.Action

internal object SyncSuccessAction : Action {
	override fun run() {
		Logger.log("RecommendationSyncHelper", "syncRecommendations: SUCCESS")
	}
}
