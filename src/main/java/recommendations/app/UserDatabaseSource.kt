/*
 * Takes the shared user database instance, applies the recommendations table migration and then
 * emits its writable handle. loadDatabase runs this on the io scheduler and sends the handle to
 * databaseSubject.
 */
package recommendations.app

import com.selbero.azimov.model.userdata.UserDataDatabase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import net.sqlcipher.database.SQLiteDatabase
import app.recommendations.database.RecommendationsTable

internal object UserDatabaseSource : SingleOnSubscribe<SQLiteDatabase> {
	override fun subscribe(e: SingleEmitter<SQLiteDatabase>) {
		val mainDatabase = UserDataDatabase.getInstance()

		mainDatabase.runMigration(RecommendationsTable)
		e.onSuccess(mainDatabase.getWritableDb())
	}
}
