package com.selbero.azimov.model.userdata

/**
 * One table of the user data database: how to create it, and how to bring a table made by an
 * older version up to this one.
 */
interface DbUpgradeStep {

    /** the version of the table */
    val version: Int

    /** the statement that creates the table */
    fun createTableSql(): String

    /** the name of the table */
    fun tableName(): String

    /** the statements that bring the table from an older version to this one */
    fun upgradeStatements(oldVersion: Int): List<String>
}
