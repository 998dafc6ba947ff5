package app.survey.database

import androidx.annotation.IntRange
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

/**
 * Survey item table data definition.
 *
 */
internal object SurveyItemTable : DbUpgradeStep {

    /**
     * All column names, ordered by their index.
     *
     */
    @get:NonNull
    val columns = arrayOf(
        idColumn,
        titleColumn,
        typeColumn,
        questionTypeColumn,
        activeColumn,
        positionColumn,
        externalIdColumn,
        surveyIdColumn,
        optionsColumn,
        parametersColumn
    )

    /**
     * [idColumn] index in [columns] array
     */
    @get:IntRange(from = 0, to = 0)
    const val idIndex = 0

    /**
     * [titleColumn] index in [columns] array
     */
    @get:IntRange(from = 1, to = 1)
    const val titleIndex = 1

    /**
     * [typeColumn] index in [columns] array
     */
    @get:IntRange(from = 2, to = 2)
    const val typeIndex = 2

    /**
     * [questionTypeColumn] index in [columns] array
     */
    @get:IntRange(from = 3, to = 3)
    const val questionTypeIndex = 3

    /**
     * [activeColumn] index in [columns] array
     */
    @get:IntRange(from = 4, to = 4)
    const val activeIndex = 4

    /**
     * [positionColumn] index in [columns] array
     */
    @get:IntRange(from = 5, to = 5)
    const val positionIndex = 5

    /**
     * [externalIdColumn] index in [columns] array
     */
    @get:IntRange(from = 6, to = 6)
    const val externalIdIndex = 6

    /**
     * [surveyIdColumn] index in [columns] array
     */
    @get:IntRange(from = 7, to = 7)
    const val surveyIdIndex = 7

    /**
     * [optionsColumn] index in [columns] array
     */
    @get:IntRange(from = 8, to = 8)
    const val optionsIndex = 8

    /**
     * [parametersColumn] index in [columns] array
     */
    @get:IntRange(from = 9, to = 9)
    const val parametersIndex = 9

    /**
     * 'id' column. Primary key.
     */
    @get:NonNull
    const val idColumn = "id"

    /**
     * 'title' column. Item title.
     */
    @get:NonNull
    const val titleColumn = "title"

    /**
     * 'type' column. Item type.
     */
    @get:NonNull
    const val typeColumn = "type"

    /**
     * 'question_type' column. Item question type.
     */
    @get:NonNull
    const val questionTypeColumn = "question_type"

    /**
     * 'active' column. Item active flag.
     */
    @get:NonNull
    const val activeColumn = "active"

    /**
     * 'position' column. Position of the item.
     */
    @get:NonNull
    const val positionColumn = "position"

    /**
     * 'external_id' column. Provides id that can be referenced later.
     */
    @get:Nullable
    const val externalIdColumn = "external_id"

    /**
     * 'survey_id' column. Referenced survey.
     */
    @get:NonNull
    const val surveyIdColumn = "survey_id"

    /**
     * 'options' column. Item options.
     */
    @get:Nullable
    const val optionsColumn = "options"

    /**
     * 'parameters' column. Item parameters.
     */
    @get:Nullable
    const val parametersColumn = "parameters"

    /**
     * Table name.
     *
     * @return survey item table name, value is 'survey_item'.
     */
    @get:NonNull
    val tableName: String = "survey_item"

    /**
     * Create table SQL script.
     */
    @get:NonNull
    val createScript = trimIndentNewline(
        """
        CREATE TABLE "$tableName" (
        "$idColumn" TEXT PRIMARY KEY NOT NULL UNIQUE,
        "$titleColumn" TEXT NOT NULL,
        "$typeColumn" TEXT NOT NULL,
        "$questionTypeColumn" TEXT DEFAULT NULL,
        "$activeColumn" INTEGER NOT NULL,
        "$positionColumn" INTEGER NOT NULL,
        "$externalIdColumn" TEXT DEFAULT NULL,
        "$surveyIdColumn" TEXT REFERENCES "${SurveyTable.tableName}"("${SurveyTable.idColumn}") ON DELETE CASCADE NOT NULL,
        "$optionsColumn" TEXT DEFAULT NULL,
        "$parametersColumn" TEXT DEFAULT NULL
        );
        """
    )

    /**
     * This table defines no upgrade queries for any version, so createScript is its only schema
     * definition. createScript reads tableName while this object is being initialized. Because
     * tableName is a stored property, it must stay declared above createScript, or the script
     * would be built before tableName is set. Adding a column means updating columns, the Index
     * constants, createScript and both mapper functions together.
     */
    @IntRange(from = 0, to = Int.MAX_VALUE.toLong())
    override val version = 0

    /**
     * Returns null rather than an empty list for every version asked.
     */
    fun upgradeQueries(version: Int): List<String>? {
        return null
    }

    override fun createTableSql(): String = createScript

    override fun tableName(): String = tableName

    override fun upgradeStatements(oldVersion: Int): List<String> = upgradeQueries(oldVersion) ?: emptyList()
}
