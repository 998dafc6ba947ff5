package app.survey.database

import com.selbero.azimov.model.userdata.UserDataDatabase
import io.reactivex.functions.Consumer
import net.sqlcipher.database.SQLiteDatabase

/**
 * Stores each database the observable emits, replacing any earlier one, once the survey tables
 * are made in it.
 */
internal class DatabaseConsumer(val store: SurveyLocalStore) : Consumer<SQLiteDatabase> {
    override fun accept(database: SQLiteDatabase) {
        listOf(SurveyTable, SurveyItemTable, LinkTable).forEach { UserDataDatabase.getInstance().runMigration(it) }
        store.database = database
    }
}
