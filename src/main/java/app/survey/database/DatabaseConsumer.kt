package app.survey.database

import io.reactivex.functions.Consumer
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores each database the observable emits, replacing any earlier one.
 */
internal class DatabaseConsumer(val store: SurveyLocalStore) : Consumer<SQLiteDatabase> {
    override fun accept(database: SQLiteDatabase) {
        store.database = database
    }
}
