/*
 * Acts as a survey local data source over an SQLCipher database that arrives asynchronously. The
 * constructor subscribes to the database observable on the io scheduler. DatabaseConsumer then
 * creates the tables and stores each emitted database in the database field. Saves and queries
 * return flowables built from SaveSurveysAction and SurveyLinkQuery; these read that field when
 * they run and complete empty if it is still null or closed. The store also builds their SQL and
 * maps elements to and from item rows through the SurveyItemTransformer.
 */
package app.survey.database

import android.content.ContentValues
import app.db.query.closeQuietly
import app.db.query.rawQuery2
import app.survey.repository.Survey
import app.survey.repository.Link as SurveyAnswerLink
import app.survey.repository.SurveyElement
import app.survey.repository.SurveyItemTransformer
import app.survey.repository.SurveyLink
import app.survey.repository.SurveyLocalDataSource
import app.survey.repository.SurveyResult
import app.util.asSequence
import app.util.createFlowable
import com.selbero.azimov.util.AppUtil
import com.selbero.azimov.util.Logger
import com.selbero.azimov.util.QueryBuilder
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException

class SurveyLocalStore(private val databaseObservable: Observable<SQLiteDatabase>,
                       internal val surveyItemTransformer: SurveyItemTransformer) : SurveyLocalDataSource {

    /**
     * Stays null until the observable first emits, and each later emission replaces it.
     */
    internal var database: SQLiteDatabase? = null

    /**
     * The subscription runs on the io scheduler, so database can still be null right after
     * construction.
     */
    init {
        databaseObservable
                .subscribeOn(Schedulers.io())
                .subscribe(DatabaseConsumer(this))
    }

    override fun saveLinksAndSurveys(links: List<SurveyAnswerLink>, surveys: List<Survey>): Flowable<SurveyResult> {
        return createFlowable(SaveSurveysAction(this, surveys, links))
    }

    override fun queryLinks(surveyLink: SurveyLink): Flowable<SurveyResult> {
        return createFlowable(SurveyLinkQuery(this, surveyLink))
    }

    /**
     * Selects active, visible surveys of the given link type and survey type, left-joined to their
     * link rows. It can be narrowed further by link parent, and then either to one linked object
     * or to surveys with no link at all.
     */
    internal fun buildLinkQuery(surveyLink: SurveyLink): QueryBuilder {
        val builder = QueryBuilder.SqlQueryBuilder()
        builder.table("${SurveyTable.tableName} LEFT JOIN ${LinkTable.tableName}" +
                " ON ${SurveyTable.tableName}.${SurveyTable.idColumn} = ${LinkTable.tableName}.${LinkTable.surveyIdColumn}")
        builder.columns(*SurveyTable.qualifiedColumns)
        // Active is qualified by table because both the survey and link tables have an active
        // column.
        builder.where(" ${SurveyTable.tableName}.${SurveyTable.activeColumn} = ? ", 1)
        builder.where(" AND ${SurveyTable.visibleColumn} = ? ", 1)
        builder.where(" AND ${SurveyTable.linkTypeColumn} = ? ", surveyLink.linkType)
        builder.where(" AND ${SurveyTable.typeColumn} = ? ", surveyLink.surveyType)

        val linkParent = surveyLink.linkParent
        if (linkParent != null) {
            builder.where(" AND ${SurveyTable.linkParentColumn} = ? ", linkParent)
        }

        val objectLink = surveyLink.objectLink
        if (objectLink != null) {
            builder.where(" AND ${LinkTable.objectTypeColumn} = ? ", objectLink.type)
            builder.where(" AND ${LinkTable.objectIdColumn} = ? ", objectLink.id)
            // The link row itself must be active for an object match.
            builder.where(" AND ${LinkTable.tableName}.${LinkTable.activeColumn} = ? ", 1)
        } else {
            // Surveys without any linked object
            builder.appendWhere(" AND ${LinkTable.objectTypeColumn} IS NULL ")
            builder.appendWhere(" AND ${LinkTable.objectIdColumn} IS NULL ")
        }
        return builder.build()
    }

    /**
     * Queries only the survey table for link type "all", filtered to active, visible surveys of
     * that type and survey type and, when given, the link parent.
     */
    internal fun buildSurveyItemQuery(surveyLink: SurveyLink): QueryBuilder {
        // Rejects any other link type with IllegalArgumentException.
        if ("all" != surveyLink.linkType) throw
                IllegalArgumentException("Attempting to build a link query for [LINK_TYPE_ALL] with type ${surveyLink.linkType}")
        val builder = QueryBuilder.SqlQueryBuilder()
        builder.table(SurveyTable.tableName)
        builder.columns(*SurveyTable.qualifiedColumns)
        builder.where(" ${SurveyTable.activeColumn} = ? ", 1)
        builder.where(" AND ${SurveyTable.visibleColumn} = ? ", 1)
        builder.where(" AND ${SurveyTable.linkTypeColumn} = ? ", surveyLink.linkType)
        builder.where(" AND ${SurveyTable.typeColumn} = ? ", surveyLink.surveyType)
        val linkParent = surveyLink.linkParent
        if (linkParent != null) {
            builder.where(" AND ${SurveyTable.linkParentColumn} = ? ", linkParent)
        }
        return builder.build()
    }

    /**
     * Returns survey id to elements in position order. A SQL error is logged and rethrown.
     */
    internal fun querySurveyItems(database: SQLiteDatabase, surveyIds: List<String>) : Map<String, List<SurveyElement>> {
        var surveyItemMap: Map<String, List<SurveyElement>> = mapOf()
        // Runs in its own transaction, separate from the one SurveyLinkQuery used to read the
        // surveys.
        database.beginTransaction()
        var surveyItemsList: MutableMap<String, MutableList<SurveyElement>> = mutableMapOf()
        var cursor: Cursor? = null

        try {
            val queryBuilder = buildSurveyQuery(surveyIds)
            cursor = database.rawQuery2(queryBuilder)
            // The sequence is lazy, so rows are pulled from the cursor while forEach runs, before
            // finally closes it.
            val surveyItemList = cursor.asSequence().map(CursorToSurveyItem(cursor))
            // Group the transformed items by survey, skipping items that cannot be transformed
            surveyItemList.forEach{item ->
                    val map = surveyItemsList.getOrPut(item.surveyId) {mutableListOf()}
                    val surveyItem = surveyItemTransformer.toSurveyElement(item)
                    if (surveyItem != null) {
                        map.add(surveyItem)
                    }
                }
            surveyItemMap = surveyItemsList
            database.setTransactionSuccessful()
        } catch (e: SQLiteException) {
            Logger.error(database.toString(), "SQLException:  ${e.message}")
            throw e
        } finally {
            database.endTransaction()
            cursor?.closeQuietly()
        }
        return surveyItemMap
    }

    /**
     * Selects active item rows ordered by survey id and then position, so each survey's list fills
     * in position order.
     */
    private fun buildSurveyQuery(surveyIds: List<String>): QueryBuilder {
        val builder = QueryBuilder.SqlQueryBuilder()
        builder.table(SurveyItemTable.tableName)
        builder.columns(*SurveyItemTable.columns)
        builder.where("${SurveyItemTable.activeColumn} = ?", 1)
        builder.orderBy("${SurveyItemTable.surveyIdColumn}, ${SurveyItemTable.positionColumn}")
        // An empty id list adds no id filter and returns every active item. With three ids, three
        // placeholders are created and the three ids are bound in order.
        if (surveyIds.isNotEmpty()) {
            val placeholders: String = AppUtil.createPlaceholders(surveyIds.size)
            builder.where(" AND ${SurveyItemTable.surveyIdColumn} in ($placeholders)", *surveyIds.toTypedArray())
        }
        return builder.build()
    }

    /**
     * Maps each element with its index to a SurveyItem for this survey, then to ContentValues. The
     * sequence is lazy, so nothing runs until SaveSurveysAction consumes it inside its
     * transaction.
     */
    internal fun toContentValues(survey: Survey): Sequence<ContentValues> {
        return survey.elements.asSequence().mapIndexed(SurveyItemMapper(this, survey)).map(SurveyItemToValues)
    }
}
