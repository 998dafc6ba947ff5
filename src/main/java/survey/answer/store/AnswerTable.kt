/*
 * Defines the answer table, with one row per answered survey item within an answer set, the kind
 * in type and the serialized value as text. The unique pair of answer set and survey item gives
 * each item at most one answer per set. Rows are removed by cascade when either their set or their
 * survey item is deleted.
 */
package survey.answer.store

import app.survey.database.SurveyItemTable
import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

internal object AnswerTable : DbUpgradeStep {
    override fun createTableSql(): String =
        """
        CREATE TABLE "$tableName" (
        "id" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,
        "answer_id" TEXT DEFAULT NULL,
        "answer_set_id" INTEGER NOT NULL REFERENCES "${AnswerSetTable.tableName}"("${AnswerSetTable.idColumn}") ON DELETE CASCADE,
        "$surveyItemIdColumn" TEXT NOT NULL REFERENCES "${SurveyItemTable.tableName}"("${SurveyItemTable.idColumn}") ON DELETE CASCADE,
        "$typeColumn" TEXT NOT NULL,
        "$valueColumn" TEXT DEFAULT NULL,
        CONSTRAINT answer_set_survey_item UNIQUE ("answer_set_id", "$surveyItemIdColumn")
        );""".trimIndentNewline()

    override fun upgradeStatements(oldVersion: Int): List<String> = emptyList()

    /**
     * This order matches the positions that AnswerMapper.toAnswer reads: answer_id at 1,
     * survey_item_id at 3, type at 4 and value at 5.
     */
    val columns = arrayOf(
        idColumn,
        answerIdColumn,
        answerSetIdColumn,
        surveyItemIdColumn,
        typeColumn,
        valueColumn
    )

    val tableName get() = "answer"
    override fun tableName() = tableName
    private const val idColumn = "id"
    const val answerIdColumn = "answer_id"
    const val answerSetIdColumn = "answer_set_id"
    const val surveyItemIdColumn = "survey_item_id"
    const val typeColumn = "type"
    const val valueColumn = "value"

    override val version = 0
}
