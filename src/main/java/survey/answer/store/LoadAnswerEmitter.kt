/*
 * Loads the stored answers of one survey for a set of linked objects and pushes them to an RxJava
 * emitter as one result. Inside a transaction it finds the matching answer set, reads its
 * submitted flag and answer rows, and maps the rows through AnswerMapper. When no set exists it
 * returns an empty, unsubmitted SurveyAnswer. More than one set produces an error result. A
 * missing database completes the stream without emitting an item.
 */
package survey.answer.store

import app.db.query.rawQuery2
import app.survey.answers.AnswerResult
import app.survey.answers.SurveyAnswer
import app.survey.store.LinkedObject
import app.util.asSequence
import app.util.intToBoolean
import com.selbero.azimov.util.Logger
import io.reactivex.Emitter
import net.sqlcipher.database.SQLiteException
import survey.answer.store.AnswerMapper.toAnswer

internal class LoadAnswerEmitter(private val repository: AnswerRepository,
                                 private val surveyId: String,
                                 private val linkedObjects: List<LinkedObject>) : Function1<Emitter<AnswerResult>, Unit> {
    override operator fun invoke(emitter: Emitter<AnswerResult>) {
        val db = repository.openDatabase()

        // A missing or closed database completes the stream with no item, so subscribers must
        // handle an empty stream.
        if (db == null || !db.isOpen) {
            emitter.onComplete()
            return
        }

        db.beginTransaction()
        try {
            // This template is used both for the case with no set and as the base for the copy
            // when a set is found.
            val surveyAnswer = SurveyAnswer(surveyId, linkedObjects, false, emptyList())

            db.rawQuery2(repository.answerSetIdQuery(surveyId, linkedObjects))
                .use { cursor ->
                    val results = when (cursor.count) {
                        // No set exists yet for this survey and link combination, so the reply is
                        // an unsubmitted survey with no answers.
                        0 -> {
                            AnswerResult.Success(listOf(surveyAnswer))
                        }
                        1 -> {
                            cursor.moveToFirst()
                            // Reads the set id from column 1 and the submitted flag from column 2,
                            // so answerSetIdQuery must return them in those positions.
                            val answerSetId = cursor.getString(1)
                            val submitted = cursor.getInt(2).intToBoolean()
                            // Rows that toAnswer cannot map are dropped instead of failing the
                            // whole load.
                            db.rawQuery2(repository.answerQuery(answerSetId)).use { answersCursor ->
                                answersCursor.asSequence()
                                    .mapNotNull { it.toAnswer() }
                                    .toList()
                            }.let {
                                AnswerResult.Success(listOf(surveyAnswer.copy(
                                    submitted = submitted,
                                    answers = it
                                )))
                            }
                        }
                        else -> {
                            // When several sets match, the result is an error instead of choosing
                            // one of them.
                            repository.errorResult("Invalid number of answer_set.id found")
                        }
                    }

                    emitter.onNext(results)
                }

            db.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            // An SQL error is logged and reported as an error result before the emitter completes.
            Logger.error(db.toString(), "SQLException:  " + e.message)
            emitter.onNext(repository.errorResult("SQLException:  " + e.message))
        } finally {
            db.endTransaction()
        }
        // Runs after the transaction has ended, whether the query succeeded or an SQLiteException
        // was caught.
        emitter.onComplete()
    }
}
