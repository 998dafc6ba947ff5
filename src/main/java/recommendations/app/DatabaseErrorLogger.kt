/*
 * Logs the message of any error raised while loading the user database.
 */
package recommendations.app

import app.db.query.AppLog
import io.reactivex.functions.Consumer

internal object DatabaseErrorLogger : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		AppLog.log("DefaultRecommendationsAppComponent", "newUserDatabase: " + t.message)
	}
}
