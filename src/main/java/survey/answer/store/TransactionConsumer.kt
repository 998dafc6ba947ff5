/*
 * RxJava consumer that creates the answer tables on the database it receives by delegating to the
 * repository.
 */
package survey.answer.store

import io.reactivex.functions.Consumer
import net.sqlcipher.database.SQLiteDatabase

internal class TransactionConsumer<T>(private val repository: AnswerRepository): Consumer<SQLiteDatabase> {
    override fun accept(database: SQLiteDatabase) = repository.createTables(database)
}
