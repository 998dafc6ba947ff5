/*
 * Defines the schema of the link table, which ties a survey to an object by type and id and
 * carries an active flag. It supplies that schema as a DbUpgradeStep, so DatabaseConsumer can run
 * it through runMigration alongside the survey and survey item tables.
 */
package app.survey.database

import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

object LinkTable : DbUpgradeStep {

    val tableName = "link"

    val idColumn = "id"
    val surveyIdColumn = "survey_id"
    val activeColumn = "active"
    val objectIdColumn = "object_id"
    val objectTypeColumn = "object_type"

    private val columns = arrayOf(
      idColumn,
      surveyIdColumn,
      activeColumn,
      objectIdColumn,
      objectTypeColumn)

    /**
     * Version 0 has no upgrade steps, so upgradeColumns returns null for every version and
     * upgradeStatements turns that into an empty list.
     */
    override val version = 0

    fun name(): String = tableName

    fun upgradeColumns(currentVersion: Int): List<String>? = null

    fun createStatement(): String {
        // survey_id references the survey table's id with ON DELETE CASCADE, so deleting a survey
        // removes its link rows. id is the primary key, so replaceOrThrow with an existing id
        // overwrites that row.
        return """
        CREATE TABLE "$tableName" (
        "$idColumn" TEXT PRIMARY KEY NOT NULL UNIQUE,
        "$surveyIdColumn" TEXT REFERENCES "${SurveyTable.tableName}"("${SurveyTable.idColumn}") ON DELETE CASCADE NOT NULL,
        "$activeColumn" INTEGER NOT NULL,
        "$objectIdColumn" TEXT NOT NULL,
        "$objectTypeColumn" TEXT NOT NULL
        );
        """.trimIndentNewline()
    }

    override fun createTableSql(): String = createStatement()

    override fun tableName(): String = name()

    override fun upgradeStatements(oldVersion: Int): List<String> = upgradeColumns(oldVersion) ?: emptyList()
}
