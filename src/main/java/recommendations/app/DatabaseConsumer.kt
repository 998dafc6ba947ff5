/*
 * Passes each opened user database into the component's databaseSubject, so the repositories
 * waiting on that subject receive it.
 */
package recommendations.app

import io.reactivex.functions.Consumer
import net.sqlcipher.database.SQLiteDatabase

internal class DatabaseConsumer(private val component: RecommendationsAppComponent) : Consumer<SQLiteDatabase> {
	override fun accept(t: SQLiteDatabase) {
		component.databaseSubject.onNext(t)
	}
}
