/*
 * Saves a whole SurveyAnswer in one transaction: the submitted flag and each of its answers. It
 * then emits one AnswerResult and completes. It looks up the answer set for the survey and linked
 * objects, replaces the answer_survey row of that set, and saves each answer through the
 * repository. A missing set, a failed replace and SQL errors become an Error result, and the
 * transaction is not committed.
 */
package survey.answer.store

import app.survey.answers.AnswerResult
import app.survey.answers.AnswerResult2
import app.survey.answers.SurveyAnswer
import app.survey.store.LinkedObject
import com.selbero.azimov.util.Logger
import io.reactivex.Emitter
import net.sqlcipher.database.SQLiteException
import survey.answer.store.AnswerMapper.toSurveyAnswerContentValues

internal class SaveSurveyAnswerEmitter(private val repository: AnswerRepository,
                                       private val surveyAnswer: SurveyAnswer,
                                       private val linkedObjects: List<LinkedObject>): Function1<Emitter<AnswerResult>, Unit> {
    override operator fun invoke(emitter: Emitter<AnswerResult>) {
        val db = repository.openDatabase()

        if (db == null || !db.isOpen) {
            emitter.onComplete()
            return
        }

        var calledemitterforillegalstateexception = false
        try {
            db.beginTransaction()

            try {
                val answerSetId = repository.findAnswerSetId(db, surveyAnswer.surveyId, linkedObjects)
                if (answerSetId == null) {
                    throw IllegalStateException("No valid answer_set.id found")
                }

                // replace returns -1 on failure, which is turned into an IllegalStateException.
                // Because answer_set_id is UNIQUE in answer_survey, saving again overwrites the
                // existing flag row.
                db.replace(AnswerSurveyTable.tableName, null, surveyAnswer.toSurveyAnswerContentValues(answerSetId))
                    .takeIf { it > -1 } ?: throw IllegalStateException("Error saving SurveyAnswer " + surveyAnswer.surveyId)

                for (answer in surveyAnswer.answers) {
                    // An Error result with a cause is rethrown and aborts the loop. An Error with
                    // a null cause is ignored, and saving continues with the next answer.
                    repository.saveAnswer(db, answerSetId, surveyAnswer.surveyId, surveyAnswer.linkedObjects, answer)
                        .takeIf { it is AnswerResult2.Error }
                        ?.let { (it as AnswerResult2.Error).reason?.let { reason -> throw reason } }
                }
                // The success item is emitted before the transaction is marked successful and
                // ended.
                emitter.onNext(AnswerResult.Success(listOf(surveyAnswer)))
                calledemitterforillegalstateexception = true

                db.setTransactionSuccessful()
            } catch (e: SQLiteException) {
                Logger.error(db.toString(), "SQLException:  " + e.message)
                emitter.onNext(AnswerResult.Error(e))
                calledemitterforillegalstateexception = true
            } finally {
                db.endTransaction()
            }
        } catch (e: IllegalStateException) {
            emitter.onNext(AnswerResult.Error(e))
            calledemitterforillegalstateexception = true
        } finally {
            // Completes on every path after the database check, including the caught error paths.
            emitter.onComplete()
        }
    }
}
