/*
 * Logs a failed recommendation sync. When several errors are combined in a CompositeException, it
 * also logs each inner exception with its index.
 */
package recommendations.app

import com.selbero.azimov.util.Logger
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Consumer

internal object SyncErrorHandler : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		Logger.log("RecommendationSyncHelper", "syncRecommendations: ERROR: $t")
		if (t is CompositeException) {
			t.exceptions.forEachIndexed { index, throwable ->
				Logger.log("RecommendationSyncHelper", "    exception $index: $throwable")
			}
		}
	}
}
