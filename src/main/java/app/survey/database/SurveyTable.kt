package app.survey.database

import androidx.annotation.IntRange
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import app.util.trimIndentNewline
import com.selbero.azimov.model.userdata.DbUpgradeStep

/**
 * Survey table data definition.
 *
 */
internal object SurveyTable : DbUpgradeStep {

    /**
     * All column names, ordered by their index.
     *
     */
    @get:NonNull
    val columns = arrayOf(
        idColumn,
        titleColumn,
        activeColumn,
        externalIdColumn,
        versionColumn,
        typeColumn,
        linkTypeColumn,
        linkParentColumn,
        visibleColumn
    )

    /**
     * All column names prefixed with the table name.
     *
     */
    @get:NonNull
    val qualifiedColumns = arrayOf(
        "$tableName.$idColumn",
        "$tableName.$titleColumn",
        "$tableName.$activeColumn",
        "$tableName.$externalIdColumn",
        "$tableName.$versionColumn",
        "$tableName.$typeColumn",
        "$tableName.$linkTypeColumn",
        "$tableName.$linkParentColumn",
        "$tableName.$visibleColumn"
    )

    /**
     * [idColumn] index in [columns] array
     */
    @get:IntRange(from = 0, to = 0)
    const val idIndex = 0

    /**
     * 'id' column. Primary key.
     */
    @get:NonNull
    const val idColumn = "id"

    /**
     * 'title' column. Survey title.
     */
    @get:NonNull
    const val titleColumn = "title"

    /**
     * 'active' column. Survey active flag.
     */
    @get:NonNull
    const val activeColumn = "active"

    /**
     * 'external_id' column. Provides id that can be referenced later.
     */
    @get:Nullable
    const val externalIdColumn = "external_id"

    /**
     * 'version' column. Survey version.
     */
    @get:Nullable
    const val versionColumn = "version"

    /**
     * 'type' column. Survey type.
     */
    @get:Nullable
    const val typeColumn = "type"

    /**
     * 'link_type' column. Survey link type.
     */
    @get:Nullable
    const val linkTypeColumn = "link_type"

    /**
     * 'link_parent' column. Survey link parent.
     */
    @get:Nullable
    const val linkParentColumn = "link_parent"

    /**
     * 'visible' column. Survey visible flag.
     */
    @get:Nullable
    const val visibleColumn = "visible"

    /**
     * [titleColumn] index in [columns] array
     */
    @get:IntRange(from = 1, to = 1)
    const val titleIndex = 1

    /**
     * [activeColumn] index in [columns] array
     */
    @get:IntRange(from = 2, to = 2)
    const val activeIndex = 2

    /**
     * [externalIdColumn] index in [columns] array
     */
    @get:IntRange(from = 3, to = 3)
    const val externalIdIndex = 3

    /**
     * [versionColumn] index in [columns] array
     */
    @get:IntRange(from = 4, to = 4)
    const val versionIndex = 4

    /**
     * [typeColumn] index in [columns] array
     */
    @get:IntRange(from = 5, to = 5)
    const val typeIndex = 5

    /**
     * [linkTypeColumn] index in [columns] array
     */
    @get:IntRange(from = 6, to = 6)
    const val linkTypeIndex = 6

    /**
     * [linkParentColumn] index in [columns] array
     */
    @get:IntRange(from = 7, to = 7)
    const val linkParentIndex = 7

    /**
     * [visibleColumn] index in [columns] array
     */
    @get:IntRange(from = 8, to = 8)
    const val visibleIndex = 8

    /**
     * Table name.
     *
     * @return survey table name, value is 'survey'.
     */
    @get:NonNull
    val tableName: String get() = "survey"

    /**
     * Create table SQL script.
     */
    @get:NonNull
    val createScript = trimIndentNewline(
        """
        CREATE TABLE '$tableName' (
        '$idColumn' TEXT PRIMARY KEY NOT NULL UNIQUE,
        '$titleColumn' TEXT NOT NULL,
        '$activeColumn' INTEGER NOT NULL,
        '$externalIdColumn' TEXT DEFAULT NULL,
        '$versionColumn' TEXT NOT NULL,
        '$typeColumn' TEXT NOT NULL,
        '$linkTypeColumn' TEXT NOT NULL,
        '$linkParentColumn' TEXT DEFAULT NULL,
        '$visibleColumn' INTEGER NOT NULL
        );
        """
    )

    /**
     * This table defines no upgrade queries, so createScript is its only schema definition.
     * tableName is a getter, not a stored value. qualifiedColumns is built above it during object
     * initialization and still gets "survey" because the getter needs no initialized field.
     * Turning it into a stored property below qualifiedColumns would break that. qualifiedColumns
     * keeps the same order as columns, so the Index constants work for both projections.
     */
    @IntRange(from = 0, to = Int.MAX_VALUE.toLong())
    override val version = 0

    /**
     * Returns null rather than an empty list for every version asked. A schema change here would
     * also need the Index constants, columns, qualifiedColumns and both mapper functions updated.
     */
    fun upgradeQueries(version: Int): List<String>? {
        return null
    }

    override fun createTableSql(): String = createScript

    override fun tableName(): String = tableName

    override fun upgradeStatements(oldVersion: Int): List<String> = upgradeQueries(oldVersion) ?: emptyList()
}
