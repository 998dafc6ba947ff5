package survey.answer.store

import d.a.e.f
import net.sqlcipher.database.SQLiteDatabase

/**
 * Hands each database it receives to repository.createTables.
 */
internal class TransactionConsumer<T>(private val repository: AnswerRepository): f<SQLiteDatabase> {
    override fun accept(database: SQLiteDatabase) = repository.createTables(database)
}
