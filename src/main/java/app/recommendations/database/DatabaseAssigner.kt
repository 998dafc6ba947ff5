/*
 * Stores each database emitted by the repository's database observable in its shared field,
 * replacing any earlier one.
 */
package app.recommendations.database

import io.reactivex.functions.Consumer
import net.sqlcipher.database.SQLiteDatabase

internal class DatabaseAssigner(private val repository: RecommendationRepository) : Consumer<SQLiteDatabase> {
    override fun accept(t: SQLiteDatabase?) {
        repository.database = t
    }
}
