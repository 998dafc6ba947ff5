/*
 * Defines answer_survey, which holds the submitted flag of an answer set. Because answer_set_id is
 * UNIQUE, each set has at most one row, and a replace overwrites the earlier flag. A row is
 * deleted when its answer set is deleted.
 */
package survey.answer.store

import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

internal object AnswerSurveyTable : DbUpgradeStep {

    override fun createTableSql(): String =
        """
        CREATE TABLE "$tableName" (
        "id" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL,
        "answer_set_id" INTEGER REFERENCES "answer_set"("id") ON DELETE CASCADE NOT NULL UNIQUE,
        "submitted" INTEGER DEFAULT 0 NOT NULL
        );""".trimIndentNewline()

    override fun upgradeStatements(oldVersion: Int): List<String> = emptyList()

    val tableName get() = "answer_survey"
    override fun tableName() = tableName
    override val version = 0

    val columns = arrayOf(
        idColumn,
        answerSetIdColumn,
        submittedColumn
    )

    /**
     * These names are qualified with the table name, which suits joined queries but prevents their
     * use as plain ContentValues keys.
     */
    const val idColumn = "answer_survey.id"
    const val answerSetIdColumn = "answer_survey.answer_set_id"
    const val submittedColumn = "answer_survey.submitted"
}
