/*
 * Writes surveys, their elements and their links into the store's database in one transaction. It
 * then emits a single Success carrying the given surveys and completes. Survey rows go first, then
 * item rows through SurveyToValuesFlow, then link rows. Each write uses replaceOrThrow, so a row
 * with an existing key is replaced rather than duplicated.
 */
package app.survey.database

import app.survey.repository.Survey
import app.survey.repository.Link as SurveyAnswerLink
import app.survey.repository.SurveyResult
import com.selbero.azimov.util.Logger
import io.reactivex.FlowableEmitter
import net.sqlcipher.database.SQLiteException

internal class SaveSurveysAction(val store: SurveyLocalStore, val surveys: List<Survey>, val linkType: List<SurveyAnswerLink>) : (FlowableEmitter<SurveyResult>) -> Unit {
    override fun invoke(source: FlowableEmitter<SurveyResult>) {
        val database = store.database
        // With no database yet, or a closed one, the flowable completes without emitting anything.
        if (database == null || !database.isOpen) {
            source.onComplete()
            return
        }

        database.beginTransaction()
        try {
            surveys.asSequence()
                    .map(SurveyToContentValues)
                    .forEach { values ->
                        database.replaceOrThrow(SurveyTable.tableName, null, values)
                    }
            // Each survey expands lazily into one item row per element, in element order, through
            // the store's toContentValues.
            surveys.asSequence()
                    .flatMap(SurveyToValuesFlow(this, source))
                    .forEach { values ->
                        database.replaceOrThrow(SurveyItemTable.tableName, null, values)
                    }

            linkType.asSequence().map(LinkToContentValues)
                    .forEach { values ->
                        database.replaceOrThrow(LinkTable.tableName, null, values)
                    }

            // If this subscriber has opted to unsubscribe, then don't send
            // the data.
            if (!source.isCancelled) {
                source.onNext(SurveyResult.Success(surveys))
            }
            database.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            Logger.error(database.toString(), "SQLException:  ${e.message}")
        } finally {
            database.endTransaction()
        }
        source.onComplete()
    }
}
