package survey.answer.store

import android.annotation.SuppressLint
import android.content.ContentValues
import app.survey.answers.Answer
import app.survey.answers.AnswerResult
import app.survey.answers.AnswerResult2
import app.survey.answers.LocalSurveyDataSource
import app.survey.answers.SurveyAnswer
import app.survey.store.LinkedObject
import com.selbero.azimov.model.userdata.UserDataDatabase
import com.selbero.azimov.util.QueryBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import net.sqlcipher.database.SQLiteDatabase
import survey.answer.store.AnswerMapper.toAnswerContentValues

/**
 * The survey answers kept on the device: one answer set per survey and linked objects (table
 * answer_set), its answers (answer) and whether it was submitted (answer_survey). The tables are
 * made in each database that the subject hands over; the latest database is the one used.
 */
class AnswerRepository(private val databaseSubject: BehaviorSubject<SQLiteDatabase>) : LocalSurveyDataSource {

    init {
        @SuppressLint("CheckResult")
        val ignored = databaseSubject.subscribe(TransactionConsumer<Any>(this))
    }

    fun openDatabase(): SQLiteDatabase? = databaseSubject.value

    fun createTables(database: SQLiteDatabase) {
        val userData = UserDataDatabase.getInstance()
        if (userData.getWritableDb() === database) {
            userData.runMigration(AnswerSetTable)
            userData.runMigration(AnswerTable)
            userData.runMigration(AnswerSurveyTable)
        } else {
            for (step in listOf(AnswerSetTable, AnswerTable, AnswerSurveyTable)) {
                database.execSQL(step.createTableSql().replaceFirst("CREATE TABLE", "CREATE TABLE IF NOT EXISTS"))
            }
        }
    }

    override fun saveSurveyAnswer(surveyAnswer: SurveyAnswer): Flowable<AnswerResult> =
        Flowable.create(FlowableOnSubscribe<AnswerResult> { SaveSurveyAnswerEmitter(this, surveyAnswer, surveyAnswer.linkedObjects)(it) }, BackpressureStrategy.BUFFER)

    /**
     * Emits the stored answers of a survey for these linked objects.
     */
    override fun saveAnswers(surveyId: String, linkedObjects: List<LinkedObject>): Flowable<AnswerResult> =
        Flowable.create(FlowableOnSubscribe<AnswerResult> { LoadAnswerEmitter(this, surveyId, linkedObjects)(it) }, BackpressureStrategy.BUFFER)

    override fun saveAnswer(surveyId: String, linkedObjects: List<LinkedObject>, answer: Answer<out Any>): Flowable<AnswerResult2> =
        Flowable.create(FlowableOnSubscribe<AnswerResult2> { SaveAnswerEmitter(this, surveyId, linkedObjects, answer)(it) }, BackpressureStrategy.BUFFER)

    /**
     * Selects the answer set of a survey and linked objects: survey id, answer set id, submitted.
     */
    fun answerSetIdQuery(surveyId: String, linkedObjects: List<LinkedObject>): QueryBuilder {
        val query = QueryBuilder("SELECT s.\"${AnswerSetTable.surveyIdColumn}\", s.\"${AnswerSetTable.idColumn}\", " +
                "IFNULL(${AnswerSurveyTable.submittedColumn}, 0) FROM \"${AnswerSetTable.tableName}\" s " +
                "LEFT JOIN \"${AnswerSurveyTable.tableName}\" ON ${AnswerSurveyTable.answerSetIdColumn} = s.\"${AnswerSetTable.idColumn}\" " +
                "WHERE s.\"${AnswerSetTable.surveyIdColumn}\" = ?")
        query.addArg(surveyId)
        for ((column, value) in linkValues(linkedObjects)) {
            query.append(" AND s.\"$column\" = ?")
            query.addArg(value)
        }
        return query
    }

    /**
     * Selects the answers of an answer set, in the column order that AnswerMapper reads.
     */
    fun answerQuery(answerSetId: String): QueryBuilder {
        val query = QueryBuilder("SELECT " + AnswerTable.columns.joinToString(", ") { "\"$it\"" } +
                " FROM \"${AnswerTable.tableName}\" WHERE \"${AnswerTable.answerSetIdColumn}\" = ?")
        query.addArg(answerSetId)
        return query
    }

    fun errorResult(message: String): AnswerResult = AnswerResult.Error(IllegalStateException(message))

    /**
     * The id of the answer set of a survey and linked objects; the set is made when there is none.
     * Null when it can be neither found nor made.
     */
    fun findAnswerSetId(db: SQLiteDatabase, surveyId: String, linkedObjects: List<LinkedObject>): Int? {
        val query = answerSetIdQuery(surveyId, linkedObjects)
        db.rawQuery(query.sql, query.args).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getInt(1)
            }
        }
        val values = ContentValues().apply {
            put(AnswerSetTable.surveyIdColumn, surveyId)
            for ((column, value) in linkValues(linkedObjects)) {
                put(column, value)
            }
        }
        val id = db.insert(AnswerSetTable.tableName, null, values)
        return if (id > -1) id.toInt() else null
    }

    fun deleteAnswers(db: SQLiteDatabase, answerSetId: Int): Int =
        db.delete(AnswerTable.tableName, "\"${AnswerTable.answerSetIdColumn}\" = ?", arrayOf(answerSetId.toString()))

    fun saveAnswer(db: SQLiteDatabase, answerSetId: Int, surveyId: String, linkedObjects: List<LinkedObject>,
                   answer: Answer<*>): AnswerResult2 {
        val values = answer.toAnswerContentValues(answerSetId)
            ?: return AnswerResult2.Error(IllegalArgumentException("Unknown answer type for " + answer.surveyItemId))
        return if (db.replace(AnswerTable.tableName, null, values) > -1) {
            AnswerResult2.Success(surveyId, linkedObjects, answer)
        } else {
            AnswerResult2.Error(IllegalStateException("Error saving answer " + answer.surveyItemId))
        }
    }

    /**
     * Every link column of answer_set with its value: each linked object fills the column of its
     * type, and the columns of types not linked hold '' (their default).
     */
    private fun linkValues(linkedObjects: List<LinkedObject>): List<Pair<String, String>> {
        val columns = linkedMapOf(
            "event" to AnswerSetTable.eventCodeColumn,
            "session" to AnswerSetTable.sessionIdColumn,
            "session_category" to AnswerSetTable.sessionCategoryIdColumn,
            "entity" to AnswerSetTable.entityIdColumn,
            "entity_category" to AnswerSetTable.entityCategoryIdColumn)
        val ids = linkedObjects.associate { it.type to it.id }
        return columns.map { (type, column) -> column to (ids[type] ?: "") }
    }
}
