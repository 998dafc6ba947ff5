/*
 * Loads the surveys matching a SurveyLink and emits them as one SurveyResult before completing.
 * Survey rows are read in one transaction. Link type "all" uses a survey-table-only query, and any
 * other type uses a join with the link table. Elements are then fetched for all found ids through
 * querySurveyItems and copied onto each survey.
 */
package app.survey.database

import app.db.query.closeQuietly
import app.db.query.rawQuery2
import app.survey.repository.Survey
import app.survey.repository.SurveyLink
import app.survey.repository.SurveyResult
import app.util.asSequence
import com.selbero.azimov.util.Logger
import io.reactivex.FlowableEmitter
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteException

internal class SurveyLinkQuery(private val store: SurveyLocalStore, private val surveyLink: SurveyLink) : (FlowableEmitter<SurveyResult>) -> Unit {
    override fun invoke(source: FlowableEmitter<SurveyResult>) {
        val database = store.database
        // No database yet, or a closed one, means completion with no result.
        if (database == null || !database.isOpen) {
            source.onComplete()
            return
        }

        var surveys = listOf<Survey>()
        var cursor: Cursor? = null
        database.beginTransaction()
        try {
            // Only the exact string "all" takes the survey-table query. buildSurveyItemQuery
            // throws for any other type, so this check must stay in front of it.
            val queryBuilder = if ("all" == surveyLink.linkType)
                store.buildSurveyItemQuery(surveyLink) else store.buildLinkQuery(surveyLink)
            cursor = database.rawQuery2(queryBuilder)
            surveys = cursor.asSequence().map(CursorToSurvey(cursor)).toList()
            database.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            Logger.error(database.toString(), "SQLException:  ${e.message}")
            if (!source.isCancelled) {
                source.onNext(SurveyResult.Error(e))
            }
            source.onComplete()
            return
        } finally {
            database.endTransaction()
            cursor?.closeQuietly()
        }

        // When no surveys match, the result is Success with an empty list and the item query is
        // skipped.
        var result: SurveyResult = SurveyResult.Success(listOf())
        if (surveys.isNotEmpty()) {
            // Items are loaded in a separate transaction. A survey with no items gets an empty
            // element list; a SQL error there becomes an Error result.
            result = try {
                val surveyItemMap = store.querySurveyItems(database, surveys.map { it.id })
                SurveyResult.Success(surveys.map {
                    it.copy(elements = surveyItemMap[it.id] ?: listOf())
                })
            } catch (e: SQLiteException) {
                SurveyResult.Error(e)
            }
        }

        // If this subscriber has opted to unsubscribe, then don't send
        // the data.
        if (!source.isCancelled) {
            source.onNext(result)
        }
        source.onComplete()
    }
}
