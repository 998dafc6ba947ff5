/*
 * Saves one answer into the answer set of a survey and its linked objects, emits one
 * AnswerResult2, then completes. In one transaction it looks up the set id, calls
 * repository.deleteAnswers for that set, and then saves the new answer. The transaction is
 * committed only when the save result is not an Error. A missing set and SQL errors become Error
 * results, and a flag prevents an SQL error from emitting a second item after the save result.
 */
package survey.answer.store

import app.survey.answers.Answer
import app.survey.answers.AnswerResult2
import app.survey.store.LinkedObject
import com.selbero.azimov.util.Logger
import io.reactivex.Emitter
import net.sqlcipher.database.SQLiteException

internal class SaveAnswerEmitter(private val repository: AnswerRepository,
                                 private val surveyId: String,
                                 private val linkedObjects: List<LinkedObject>,
                                 private val answer: Answer<*>) : Function1<Emitter<AnswerResult2>, Unit> {
    override fun invoke(emitter: Emitter<AnswerResult2>) {
        val db = repository.openDatabase()
        // A missing or closed database completes the stream without emitting anything.
        if (db == null ||
                !db.isOpen) {
            emitter.onComplete()
            return
        }

        // Set once an item has been emitted, so that a later SQL error does not emit a second
        // result.
        var calledemitterforillegalstateexception = false
        try {
            db.beginTransaction()
            try {
                var answerSetId = repository.findAnswerSetId(db, surveyId, linkedObjects)
                if (answerSetId == null) {
                    // Thrown inside the inner try so that the inner finally ends the transaction
                    // before the outer catch emits the Error.
                    throw IllegalStateException("No valid answer_set.id found")
                }

                val saveResult = repository.deleteAnswers(db, answerSetId).let {
                    val result = repository.saveAnswer(db, answerSetId, surveyId, linkedObjects, answer)
                    emitter.onNext(result
                    )
                    calledemitterforillegalstateexception = true
                    result
                }
                // An Error result leaves the transaction unmarked, so ending it also rolls back
                // the earlier deleteAnswers call.
                if (saveResult !is AnswerResult2.Error) {
                    db.setTransactionSuccessful()
                }
            } catch (e: SQLiteException) {
                // SQL errors are logged and emitted as an Error result.
                Logger.error(db.toString(), "SQLException:  " + e.message)
                if (!calledemitterforillegalstateexception) {
                    emitter.onNext(AnswerResult2.Error(e))
                    calledemitterforillegalstateexception = true
                }
            } finally {
                db.endTransaction()
            }
        } catch (e: IllegalStateException) {
            emitter.onNext(AnswerResult2.Error(e))
            calledemitterforillegalstateexception = true
        } finally {
            // Completes on every path after the database check, including the error paths.
            emitter.onComplete()
        }
    }
}
