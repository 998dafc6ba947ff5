/*
 * Defines the answer_set table, which gives each combination of a survey with its linked event,
 * session and entity identifiers one row id that answers attach to. The unique constraint over the
 * survey id and every link column allows at most one set per combination. The load path depends on
 * this when it treats more than one match as an error. Deleting a survey removes its sets by
 * cascade.
 */
package survey.answer.store

import app.survey.database.SurveyTable
import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

internal object AnswerSetTable : DbUpgradeStep {
    /**
     * The link columns default to '' so that rows with missing links still conflict under the
     * unique constraint. With NULL defaults they would not, because SQLite treats NULLs as
     * distinct in UNIQUE constraints.
     */
    override fun createTableSql(): String =
        """
        CREATE TABLE "$tableName" (
        "$idColumn" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,
        "$surveyIdColumn" TEXT REFERENCES "${SurveyTable.tableName}"("${SurveyTable.idColumn}") ON DELETE CASCADE NOT NULL,
        "$eventCodeColumn" TEXT NOT NULL DEFAULT '',
        "$sessionIdColumn" INTEGER  NOT NULL DEFAULT '',
        "$sessionCategoryIdColumn" INTEGER  NOT NULL DEFAULT '',
        "$entityIdColumn" INTEGER  NOT NULL DEFAULT '',
        "$entityCategoryIdColumn" INTEGER NOT NULL DEFAULT '',
        CONSTRAINT answer_set_linked UNIQUE ("$surveyIdColumn", "$eventCodeColumn", "$sessionIdColumn", "$sessionCategoryIdColumn", "$entityIdColumn", "$entityCategoryIdColumn")
        );""".trimIndentNewline()

    /**
     * The table is at version 0 with no upgrade statements for any old version, so it is only ever
     * created, never altered.
     */
    override fun upgradeStatements(oldVersion: Int): List<String> = emptyList()

    val tableName get() = "answer_set"
    override fun tableName() = tableName
    override val version = 0

    /**
     * Listed in the same order as the columns in the CREATE statement.
     */
    val columns = arrayOf(
        idColumn,
        surveyIdColumn,
        eventCodeColumn,
        sessionIdColumn,
        sessionCategoryIdColumn,
        entityIdColumn,
        entityCategoryIdColumn
    )

    const val idColumn = "id"
    const val surveyIdColumn = "survey_id"
    const val eventCodeColumn = "event_code"
    const val sessionIdColumn = "session_id"
    const val sessionCategoryIdColumn = "session_category_id"
    const val entityIdColumn = "entity_id"
    const val entityCategoryIdColumn = "entity_category_id"
}
